package uimodel

/** The upsell banner: its [text], and what a click on it does. */
class ProBannerUiModel(
    val text: String,
    val isHidden: Boolean,
) {
    var onClick: () -> Unit = {}
        private set

    fun setOnClick(listener: () -> Unit) {
        onClick = listener
    }
}
