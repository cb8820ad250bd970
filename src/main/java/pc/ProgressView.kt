/*
 * Moxy view contract of the progress screen; each annotation picks how its command is kept for
 * views that attach later.
 */
package pc

import com.airbnb.epoxy.EpoxyModel
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface ProgressView : MvpView {

    @AddToEndSingle
    fun showProgress(models: List<EpoxyModel<*>>)

    @OneExecution
    fun navigateBack()
}
