/*
 * Builds the empty-search state from three string resources: title, message and help text. Since
 * help text is given, the state has a button, whose onClick stays a no-op until the caller sets
 * it.
 */
package eb

import com.selvenex.yury.rollertutor.R
import emptystates.EmptyStateUiModel
import javax.inject.Inject
import resources.ResourceWrapper

/** The empty search's state, with a help button. */
class EmptyTrickListFactory @Inject constructor(private val resourceWrapper: ResourceWrapper) {
    fun create() = EmptyStateUiModel(
        resourceWrapper.getString(R.string.legacy_list_empty_title),
        resourceWrapper.getString(R.string.legacy_list_empty_message),
        resourceWrapper.getString(R.string.legacy_list_empty_help),
    )
}
