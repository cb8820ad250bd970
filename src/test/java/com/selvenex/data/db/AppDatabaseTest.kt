/*
 * Builds the Room database in memory and drives its user and mastery DAOs end to end, comparing
 * what is read back with what was written.
 */
package com.selvenex.data.db

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.selvenex.data.model.mastery.database.MasteryRepetitionDbModel
import com.selvenex.data.model.user.database.SavedListDbModel
import com.selvenex.data.model.user.database.UserDbModel
import com.selvenex.data.model.user.database.relations.DoneToTrickRelation
import com.selvenex.data.model.user.database.relations.ListToTrickRelation
import com.selvenex.data.model.user.database.relations.UserToSaveWrapper
import com.selvenex.domain.model.trick.ListIconType
import com.selvenex.domain.model.user.UserRole
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Opens the hand-kept schema and reads a saved user back with its lists and relations. */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    @Test
    fun savedUserIsReadBackWithItsRelations() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The database lives in memory, so nothing persists between runs. Main-thread queries are
        // allowed because the test blocks on each call.
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        // Checks that the builder returns Room's generated implementation class.
        assertTrue(db is AppDatabase_Impl)
        // Sets up one user with one list of tricks 3 and 5, marks trick 3 as done, and adds one
        // relation row for each list entry.
        val wrapper = UserToSaveWrapper(
            userModel = UserDbModel("uid-1", "Ann", null, null, null, UserRole.USER),
            savedLists = listOf(SavedListDbModel("list-1", "uid-1", "Spins", ListIconType.FIRE, true, listOf(3L, 5L))),
            doneTrickRelations = listOf(DoneToTrickRelation("uid-1", 3L)),
            savedListsRelations = listOf(ListToTrickRelation("list-1", 3L), ListToTrickRelation("list-1", 5L)),
        )

        db.getUserDao().saveUser(wrapper)
        db.getUserDao().updateRole("uid-1", UserRole.PRO).blockingAwait()

        // The user read back must equal the saved wrapper in every field, lists and relations
        // included, except that the role is now PRO.
        val expected = wrapper.copy(userModel = wrapper.userModel.copy(role = UserRole.PRO))
        assertEquals(expected, db.getUserDao().getUser().blockingGet())
        // Only trick 3 was marked done.
        assertEquals(listOf(3L), db.getUserDao().loadDoneTrickIds().blockingGet())

        db.getMasteryDao().saveRepetitions(listOf(MasteryRepetitionDbModel(3L, 100L))).blockingAwait()
        // The repetitions for trick 3 come back as the single saved row.
        assertEquals(listOf(MasteryRepetitionDbModel(3L, 100L)), db.getMasteryDao().observeRepetitions(3L).blockingGet())
        db.close()
    }
}
