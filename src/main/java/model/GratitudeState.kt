package model

import androidx.annotation.DrawableRes

/** One card of the thanks list; a clickable one opens its [link] through [onClick]. */
class GratitudeState(
    @DrawableRes val icon: Int,
    val title: String,
    val subtitle: String,
    val link: String?,
) {
    val isClickable: Boolean get() = link != null

    var onClick: ((String) -> Unit)? = null
        private set

    fun setOnLinkClick(listener: (String) -> Unit) {
        onClick = listener
    }
}
