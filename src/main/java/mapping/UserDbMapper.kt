/*
 * Builds the stored rows from a remote user and reads the domain user back; toDbWrapper builds the
 * list rows first because the list-to-trick relation rows are derived from them.
 */
package mapping

import com.selvenex.data.model.user.database.SavedListDbModel
import com.selvenex.data.model.user.database.UserDbModel
import com.selvenex.data.model.user.database.relations.DoneToTrickRelation
import com.selvenex.data.model.user.database.relations.ListToTrickRelation
import com.selvenex.data.model.user.database.relations.UserToSaveWrapper
import com.selvenex.data.model.user.firebase.SaveList
import com.selvenex.data.model.user.firebase.UserModel
import com.selvenex.domain.model.trick.ListIconType
import com.selvenex.domain.model.user.User
import com.selvenex.domain.model.user.UserRole
import javax.inject.Inject

/** Maps the stored user record to its Room rows and the Room rows to the domain user. */
class UserDbMapper @Inject constructor() {

    fun toDbWrapper(user: UserModel): UserToSaveWrapper {
        // Each map entry is one list; only the entry keyed FAVORITES_ID becomes the favorite with
        // the favorite icon, and every other one becomes a folder.
        val savedLists = user.savedLists.map { (listId, list) ->
            val isFavorite = listId == SaveList.FAVORITES_ID
            SavedListDbModel(
                id = listId,
                parentUserId = user.uid,
                listName = list.name,
                iconType = if (isFavorite) ListIconType.FAVORITE else ListIconType.FOLDER,
                isFavorite = isFavorite,
                trickIds = list.trickIds
            )
        }
        // Done trick ids are widened to Long, and each trick id in each list gives one relation
        // row, e.g. lists of 3 and 2 tricks give 5 rows.
        return UserToSaveWrapper(
            userModel = UserDbModel(user.uid, user.name, user.email, user.gcmToken, user.photoUrl, user.role),
            savedLists = savedLists,
            doneTrickRelations = user.doneTricks.map { DoneToTrickRelation(user.uid, it.toLong()) },
            savedListsRelations = savedLists.flatMap { list -> list.trickIds.map { ListToTrickRelation(list.id, it) } }
        )
    }

    /**
     * The wrapper's lists and relations are ignored; isPro is true only for the PRO role.
     */
    fun toUser(wrapper: UserToSaveWrapper): User = with(wrapper.userModel) {
        User(id = uid, name = name, email = email, photoUrl = photoUrl, isPro = role == UserRole.PRO)
    }
}
