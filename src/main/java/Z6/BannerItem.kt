package Z6

/** A banner of the profile tab: texts, the button's label and the link the button opens. */
class BannerItem(
    val title: String,
    val description: String,
    val label: String,
    val link: String,
) {

    /** Called when the banner's button is tapped. */
    var click: () -> Unit = {}
        private set

    fun onClick(action: () -> Unit) {
        click = action
    }
}
