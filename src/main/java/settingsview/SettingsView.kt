/*
 * Settings screen contract: the widget list is replayed to a returning view and the other calls
 * run once. SettingsView$$State repeats these strategies by hand.
 */
package settingsview

import com.airbnb.epoxy.EpoxyModel
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface SettingsView : MvpView {

    @AddToEndSingle
    fun showWidgets(models: List<EpoxyModel<*>>)

    @OneExecution
    fun restorePurchases()

    @OneExecution
    fun setNightMode(mode: Int)

    @OneExecution
    fun closeScreen()
}
