package actions

import androidx.annotation.StringRes
import com.selvenex.yury.rollertutor.R

/** The trick list's header actions, each with its label. */
enum class TrickListAction(@StringRes val title: Int) {
    LIST_VIEW(R.string.trick_list_action_view),
    PROGRESS(R.string.trick_list_action_progress),
    SEARCH(R.string.trick_list_action_search),
    FILTER(R.string.trick_list_action_filter),
    ABOUT(R.string.trick_list_action_about),
    CATEGORY(R.string.trick_list_action_category),
    RENAME_LIST(R.string.saved_list_rename),
    REMOVE_LIST(R.string.saved_list_delete),
}
