/*
 * Holds the string resource ids for the legacy trick list, plus its tricks count plural.
 */
package za

import com.selvenex.yury.rollertutor.R

/** Texts of the legacy trick list. */
object TrickStrings {
    val ALL_TRICKS = R.string.legacy_list_all_tricks
    val EMPTY_SEARCH_TITLE = R.string.legacy_list_search_title
    val EMPTY_STATE_TITLE = R.string.legacy_list_nothing_found
    val FILTERS_APPLIED = R.string.legacy_list_filters_applied
    val GENERIC_ERROR = R.string.error_generic
    val NO_TRICKS_FOUND = R.string.legacy_list_no_tricks
}

object TrickPlurals {
    /**
     * This is a plurals id, so it must be resolved with a quantity and not read as a plain string.
     */
    val TRICKS_COUNT = R.plurals.legacy_list_tricks
}
