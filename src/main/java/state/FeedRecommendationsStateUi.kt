/*
 * Recommendations section: Empty, or Content with its compact tricks and a tip flag.
 */
package state

import compact.CompactTrickUi

sealed class FeedRecommendationsStateUi {

    object Empty : FeedRecommendationsStateUi()

    data class Content(val showTip: Boolean, val tricks: List<CompactTrickUi>) : FeedRecommendationsStateUi()
}
