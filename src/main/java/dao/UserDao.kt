package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.selvenex.data.model.user.database.UserDbModel
import com.selvenex.data.model.user.database.relations.DoneToTrickRelation
import com.selvenex.data.model.user.database.relations.UserToSaveWrapper
import com.selvenex.domain.model.user.UserRole
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The signed-in user and what belongs to it: saved lists, done tricks and list contents
 * (tables user, user_saved_lists, user_done_relations, user_lists_relations). One user is kept.
 */
@Dao
interface UserDao {

    // The user row with its saved lists and both relation lists; fails when no user is stored.
    @Transaction
    @Query("SELECT * FROM `user` LIMIT 1")
    fun getUser(): Single<UserToSaveWrapper>

    @Query("SELECT * FROM `user` LIMIT 1")
    fun observeUser(): Flowable<UserDbModel>

    // Writes the user, its saved lists and both relation lists in one transaction, on the calling thread.
    @Transaction
    fun saveUser(wrapper: UserToSaveWrapper)

    @Query("SELECT trick_id FROM user_done_relations")
    fun loadDoneTrickIds(): Single<List<Long>>

    // Emits the done trick ids now and again on every change of the done tricks.
    @Query("SELECT trick_id FROM user_done_relations")
    fun observeDoneTrickIds(): Flowable<List<Long>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDoneToTrick(relation: DoneToTrickRelation): Completable

    @Delete
    fun deleteDoneToTrick(relation: DoneToTrickRelation): Completable

    @Query("UPDATE `user` SET user_role = :role WHERE user_id = :uid")
    fun updateRole(uid: String, role: UserRole): Completable

    // Removes the stored user and everything that belongs to it, on the calling thread.
    @Transaction
    fun signOut()
}
