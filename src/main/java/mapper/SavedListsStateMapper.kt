/*
 * Builds the feed's saved lists section state.
 */
package mapper

import com.selvenex.domain.model.trick.SimpleSavedList
import javax.inject.Inject
import state.FeedSavedListsStateUi

class SavedListsStateMapper @Inject constructor() {

    /**
     * No lists gives Empty; otherwise the lists pass through unchanged.
     */
    fun map(lists: List<SimpleSavedList>): FeedSavedListsStateUi =
        if (lists.isEmpty()) empty() else FeedSavedListsStateUi.Content(lists)

    fun empty(): FeedSavedListsStateUi = FeedSavedListsStateUi.Empty
}
