/*
 * Groups one user record with lists of saved lists, done-trick links and list-to-trick links, so
 * all of them travel together as one value.
 */
package com.selvenex.data.model.user.database.relations

import com.selvenex.data.model.user.database.SavedListDbModel
import com.selvenex.data.model.user.database.UserDbModel

data class UserToSaveWrapper(
    val userModel: UserDbModel,
    val savedLists: List<SavedListDbModel>,
    val doneTrickRelations: List<DoneToTrickRelation>,
    val savedListsRelations: List<ListToTrickRelation>,
)
