/*
 * Groups layout and view resource ids under names that other code uses in place of the R class.
 */
package z6

import com.selvenex.yury.rollertutor.R

object LayoutIds {
    val trickCardWidget = R.layout.widget_trick_card
    val login = R.layout.login
    @JvmField val WEB_VIEW_ACTIVITY = R.layout.web_view_activity
}

object ViewIds {
    val cardTrickRecommendationIcon = R.id.cardTrickRecommendationIcon
    val difficultyImage = R.id.difficultyImage
    val trickCard = R.id.trickCard
    val trickSubtitle = R.id.trickSubtitle
    val trickTitle = R.id.trickTitle
}
