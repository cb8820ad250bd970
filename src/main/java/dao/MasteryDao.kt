package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.selvenex.data.model.mastery.database.MasteryRepetitionDbModel
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Repetition dates of done tricks, one row per date (table mastery_repetition).
 */
@Dao
interface MasteryDao {

    // Emits the rows once and completes, so callers can chain after it.
    @Query("SELECT * FROM mastery_repetition WHERE trick_id = :trickId")
    fun observeRepetitions(trickId: Long): Single<List<MasteryRepetitionDbModel>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveRepetitions(entities: List<MasteryRepetitionDbModel>): Completable

    @Query("DELETE FROM mastery_repetition WHERE trick_id = :trickId")
    fun deleteRepetitions(trickId: Long): Completable

    // The ids of the done tricks with no repetition after repeatedAfter (epoch millis); emits again on changes.
    @Query("SELECT trick_id FROM user_done_relations WHERE trick_id NOT IN (SELECT trick_id FROM mastery_repetition WHERE repetition_timestamp > :repeatedAfter)")
    fun observeTrickIdsToRepeat(repeatedAfter: Long): Flowable<List<Long>>
}
