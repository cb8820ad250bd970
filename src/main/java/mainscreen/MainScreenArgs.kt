package mainscreen

import com.selvenex.domain.model.analytics.Source
import com.selvenex.domain.model.main.MainTab
import destination.Destination
import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch args of the main screen: the tab to open, where from, and a screen to open on top. */
@Parcelize
data class MainScreenArgs(
    val tab: MainTab,
    val source: Source? = null,
    val destination: Destination? = null,
) : InitParams
