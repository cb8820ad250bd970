package mastery

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.selvenex.data.db.AppDatabase
import com.selvenex.data.model.mastery.database.MasteryRepetitionDbModel
import com.selvenex.data.model.user.database.relations.DoneToTrickRelation
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The due rule the tab, its badge and the reminder share: a done trick not repeated within the last week. */
@RunWith(RobolectricTestRunner::class)
class HasMasteryToRepeatUseCaseTest {

    @Test
    fun aDoneTrickIsDueUntilItIsRepeatedAgainWithinAWeek() {
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
        val day = TimeUnit.DAYS.toMillis(1)
        val now = System.currentTimeMillis()
        listOf(1L, 2L, 3L, 4L).forEach { db.getUserDao().insertDoneToTrick(DoneToTrickRelation("uid", it)).blockingAwait() }
        db.getMasteryDao().saveRepetitions(
            listOf(
                MasteryRepetitionDbModel(2L, now - 8 * day),                // last repeated 8 days ago: due
                MasteryRepetitionDbModel(3L, now - 6 * day),                // repeated 6 days ago: not due
                MasteryRepetitionDbModel(4L, now - 9 * day),
                MasteryRepetitionDbModel(4L, now - day),                    // the latest repetition counts: not due
                MasteryRepetitionDbModel(5L, now - 10 * day),               // not done: never due
            )
        ).blockingAwait()
        val useCase = HasMasteryToRepeatUseCase(db.getMasteryDao())

        assertEquals(setOf(1L, 2L), useCase.observeTrickIdsToRepeat().blockingFirst().toSet())
        assertEquals(2, useCase.observeMasteryCount().blockingFirst())
        db.close()
    }
}
