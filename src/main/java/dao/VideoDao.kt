package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.selvenex.data.model.videos.database.VideoProgressDbModel

/**
 * How far the user watched each trick video (table video_progress).
 */
@Dao
interface VideoDao {

    // One row per video; a later save replaces it. Runs on the calling thread.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveProgress(progress: VideoProgressDbModel)
}
