/*
 * Presenter calls for the maps dashboard: loading on and off, widgets or a stub, and a banner
 * shown or hidden.
 */
package views

import citymodel.CityNotSetUiModel
import moxy.MvpView
import uimodel.ProBannerUiModel

interface MapsDashboardView : MvpView {

    fun showLoading()

    fun hideLoading()

    fun showWidgets(widgets: List<Any>)

    fun showStub(model: CityNotSetUiModel)

    fun showProBanner(model: ProBannerUiModel)

    fun hideProBanner()
}
