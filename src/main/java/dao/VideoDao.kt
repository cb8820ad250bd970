package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.selvenex.data.model.videos.database.VideoProgressDbModel
import io.reactivex.Flowable

/**
 * How far the user watched each trick video (table video_progress).
 */
@Dao
interface VideoDao {

    // One row per video; a later save replaces it. Runs on the calling thread.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveProgress(progress: VideoProgressDbModel)

    // The last watched video (none or one row); emits again on changes.
    @Query("SELECT * FROM video_progress ORDER BY viewed_at DESC LIMIT 1")
    fun observeLatestProgress(): Flowable<List<VideoProgressDbModel>>
}
