package view

import com.airbnb.epoxy.EpoxyModel
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import uimodel.ProScreenUiModel

/** The Pro screen: its benefits list, the price and buy action, and closing. */
interface ImmersiveProView : MvpView {

    @AddToEndSingle
    fun showItems(items: List<EpoxyModel<*>>)

    @AddToEndSingle
    fun showScreen(model: ProScreenUiModel)

    @OneExecution
    fun close()
}
