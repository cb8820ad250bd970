/*
 * Bundles a saved list with its tricks as TrickWithVideosAndTags records rather than the bare ids
 * the list holds.
 */
package com.selvenex.data.model.user.database.relations

import com.selvenex.data.model.trick.db.relations.TrickWithVideosAndTags
import com.selvenex.data.model.user.database.SavedListDbModel

data class SavedListWithTricks(
    val savedList: SavedListDbModel,
    val tricks: List<TrickWithVideosAndTags>
)
