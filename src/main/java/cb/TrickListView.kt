/*
 * Commands the trick list presenter sends to its screen. TrickListViewViewState records them and
 * replays them on attached views through Moxy.
 */
package cb

import bb.FilterType
import com.airbnb.epoxy.EpoxyModel
import com.selvenex.domain.model.trick.filter.TrickFilter
import e7.AdModel
import moxy.MvpView

interface TrickListView : MvpView {
    fun setTitle(title: String)
    fun setSubtitle(subtitle: String)
    fun setWidgets(widgets: List<EpoxyModel<*>>)
    fun setCategoryName(name: String)
    fun openSearch()
    fun hideSearch()
    fun resetSearchBar()
    fun showAds(adConfig: AdModel)
    fun hideAds()
    fun showCategoriesExpanded()
    fun showCategoriesCollapsed()
    /**
     * The applied filters, grouped by their filter type.
     */
    fun showFilterMap(filters: Map<FilterType, List<TrickFilter>>)
    fun closeScreen()
}
