/*
 * Writes and observes the playback position of trick videos in the video_progress table through
 * Room. saveProgress binds a progress object into an INSERT OR REPLACE and runs it in its own
 * transaction on the caller's thread. observeLatestProgress returns a Flowable that re-reads the
 * most recently viewed row whenever Room reports a change to video_progress.
 */
package dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.selvenex.data.model.videos.database.VideoProgressDbModel;

import androidx.room.RoomDatabase;

import io.reactivex.Flowable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implementation of VideoDao, built by AppDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDao_Impl implements VideoDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every save against the same database.
  private final EntityInsertionAdapter<VideoProgressDbModel> __insertionAdapterOfVideoProgressDbModel;

  public VideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoProgressDbModel = new EntityInsertionAdapter<VideoProgressDbModel>(__db) {
      @Override
      public String createQuery() {
        // A conflict on a key of the table replaces the stored row instead of failing the insert.
        return "INSERT OR REPLACE INTO `video_progress` (`video_id`,`trick_id`,`progress_millis`,`progress`,`viewed_at`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoProgressDbModel value) {
        stmt.bindString(1, value.getVideoId());
        stmt.bindLong(2, value.getTrickId());
        // progress_millis is bound as a double but read back with getFloat, so only float
        // precision survives a round trip. progress is bound as a long and read back as an int.
        stmt.bindDouble(3, value.getProgressMillis());
        stmt.bindLong(4, value.getProgress());
        stmt.bindLong(5, value.getViewedAt());
      }
    };
  }

  @Override
  public void saveProgress(final VideoProgressDbModel progress) {
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. If it throws, endTransaction ends it without
    // committing, and the exception reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoProgressDbModel.insert(progress);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<VideoProgressDbModel>> observeLatestProgress() {
    final String _sql = "SELECT * FROM video_progress ORDER BY viewed_at DESC LIMIT 1";
    // The pooled query is held until the Callable is garbage collected, so every re-run reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only writes to video_progress trigger a re-query, and each one emits a whole new list.
    return RxRoom.createFlowable(__db, false, new String[]{"video_progress"}, new Callable<List<VideoProgressDbModel>>() {
      @Override
      public List<VideoProgressDbModel> call() throws Exception {
        // With no progress stored this gives an empty list rather than nothing. For viewed_at
        // values 100 and 250, only the row with 250 is returned.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
          final int _cursorIndexOfTrickId = CursorUtil.getColumnIndexOrThrow(_cursor, "trick_id");
          final int _cursorIndexOfProgressMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_millis");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfViewedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_at");
          final List<VideoProgressDbModel> _result = new ArrayList<VideoProgressDbModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // Values are read by column name and passed in the order of the constructor's
            // parameters.
            _result.add(new VideoProgressDbModel(_cursor.getString(_cursorIndexOfVideoId), _cursor.getLong(_cursorIndexOfTrickId),
                _cursor.getFloat(_cursorIndexOfProgressMillis), _cursor.getInt(_cursorIndexOfProgress), _cursor.getLong(_cursorIndexOfViewedAt)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No converter has to be provided through the database builder.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
