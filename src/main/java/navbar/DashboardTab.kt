package navbar

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.selvenex.domain.model.main.MainTab
import com.selvenex.yury.rollertutor.R

/** The items of the main screen's bottom bar, in bar order. */
enum class DashboardTab(
    @DrawableRes val icon: Int,
    @DrawableRes val selectedIcon: Int,
    @StringRes val label: Int,
    val mainTab: MainTab,
) {
    MAPS(R.drawable.ic_tab_maps, R.drawable.ic_tab_maps_selected, R.string.tab_maps, MainTab.MAPS),
    FEED(R.drawable.ic_tab_feed, R.drawable.ic_tab_feed_selected, R.string.tab_feed, MainTab.FEED),
    MASTERY(R.drawable.ic_tab_mastery, R.drawable.ic_tab_mastery_selected, R.string.tab_mastery, MainTab.MASTERY),
    PROFILE(R.drawable.ic_tab_profile, R.drawable.ic_tab_profile_selected, R.string.tab_profile, MainTab.PROFILE),
}
