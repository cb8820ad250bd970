package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.selvenex.data.model.videos.database.VideoProgressDbModel;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Implementation of VideoDao, built by AppDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDao_Impl implements VideoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VideoProgressDbModel> __insertionAdapterOfVideoProgressDbModel;

  public VideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoProgressDbModel = new EntityInsertionAdapter<VideoProgressDbModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `video_progress` (`video_id`,`trick_id`,`progress_millis`,`progress`,`viewed_at`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoProgressDbModel value) {
        stmt.bindString(1, value.getVideoId());
        stmt.bindLong(2, value.getTrickId());
        stmt.bindDouble(3, value.getProgressMillis());
        stmt.bindLong(4, value.getProgress());
        stmt.bindLong(5, value.getViewedAt());
      }
    };
  }

  @Override
  public void saveProgress(final VideoProgressDbModel progress) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoProgressDbModel.insert(progress);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // No converter has to be provided through the database builder.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
