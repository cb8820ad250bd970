/*
 * Delete-list dialog title and message ids, the same ids NotificationMessage exposes.
 */
package tricklist

import com.selvenex.yury.rollertutor.R

object TrickListStrings {
    val DELETE_LIST_TITLE = R.string.delete_list_title
    val DELETE_LIST_MESSAGE = R.string.delete_list_message
}
