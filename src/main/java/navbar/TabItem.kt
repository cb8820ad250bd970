package navbar

/** One bar item's state: [tab] is the tab, [badgeCount] the count shown on it (none when null). */
data class TabItem(
    val tab: DashboardTab,
    val selected: Boolean,
    val badgeCount: Int? = null,
)
