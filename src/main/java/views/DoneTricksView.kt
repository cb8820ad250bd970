/*
 * Presenter calls on the done tricks screen: widgets, loading and going back.
 */
package views

import com.airbnb.epoxy.EpoxyModel
import moxy.MvpView

interface DoneTricksView : MvpView {
    fun showWidgets(models: List<EpoxyModel<*>>)
    fun goBack()
    fun setLoading(isLoading: Boolean)
}
