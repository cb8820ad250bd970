package header

import androidx.annotation.DrawableRes

/** The about screen's header: the app's name, three link icons and two lines of text. */
class AboutHeaderUi(
    val title: String,
    val description: String,
    val subtitle: String,
    @DrawableRes val secondIcon: Int,
    val onFirstClick: (() -> Unit)?,
    val onSecondClick: (() -> Unit)?,
    val onThirdClick: (() -> Unit)?,
)
