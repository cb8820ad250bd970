/*
 * Saved lists section: Empty, or Content holding the user's saved lists.
 */
package state

import com.selvenex.domain.model.trick.SimpleSavedList

sealed class FeedSavedListsStateUi {

    object Empty : FeedSavedListsStateUi()

    data class Content(val lists: List<SimpleSavedList>) : FeedSavedListsStateUi()
}
