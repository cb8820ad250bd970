package uimodel

import androidx.annotation.DrawableRes

/** The head of the Pro screen: its art and title. */
class TopGroupUiModel(val id: Long, val title: String, @DrawableRes val image: Int)
