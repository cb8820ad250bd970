/*
 * Presenter calls for a shop detail screen: show its model, close.
 */
package views

import model.ShopDetailUiModel
import moxy.MvpView

interface ShopDetailView : MvpView {

    fun showPlace(uiModel: ShopDetailUiModel)

    fun close()
}
