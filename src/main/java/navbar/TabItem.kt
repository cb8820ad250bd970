package navbar

/** One bar item's state: [item] is the tab, [badge] the count shown on it (none when null). */
data class TabItem(
    val item: DashboardTab,
    val selected: Boolean,
    val badge: Int? = null,
) {
    val tab: DashboardTab get() = item

    val badgeCount: Int? get() = badge
}
