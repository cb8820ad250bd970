/*
 * Reads, writes and deletes a trick's repetition timestamps, and watches which done tricks need
 * repeating. Writes are built as Completables that do nothing until subscribed. observeRepetitions
 * gives a one-shot Single, while observeTrickIdsToRepeat gives a Flowable that Room re-runs
 * whenever user_done_relations or mastery_repetition changes. The insert adapter and the delete
 * statement are created once in the constructor and shared by all calls on this DAO.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvenex.data.model.mastery.database.MasteryRepetitionDbModel;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implementation of MasteryDao against the mastery_repetition table of AppDatabase_Impl.
 * Writes run when the returned Completable is subscribed, each in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MasteryDao_Impl implements MasteryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MasteryRepetitionDbModel> __insertionAdapterOfMasteryRepetitionDbModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRepetitions;

  public MasteryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the trick id and the repetition date as longs. A row that clashes with a stored row on
    // a unique key replaces it instead of failing the batch.
    this.__insertionAdapterOfMasteryRepetitionDbModel = new EntityInsertionAdapter<MasteryRepetitionDbModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `mastery_repetition` (`trick_id`,`repetition_timestamp`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MasteryRepetitionDbModel value) {
        stmt.bindLong(1, value.getTrickId());
        stmt.bindLong(2, value.getRepetitionDate());
      }
    };
    this.__preparedStmtOfDeleteRepetitions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mastery_repetition WHERE trick_id = ?";
        return _query;
      }
    };
  }

  @Override
  public Completable saveRepetitions(final List<MasteryRepetitionDbModel> entities) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes in inside one transaction, so either every row is written or, if
          // one insert throws, none is. An empty list writes nothing and still completes.
          __insertionAdapterOfMasteryRepetitionDbModel.insert(entities);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteRepetitions(final long trickId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is bound and released on each call. Releasing it in finally, after
        // endTransaction, lets the next call reuse the same compiled DELETE.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRepetitions.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, trickId);
        __db.beginTransaction();
        try {
          // Removes every repetition of the trick. A trick with none deletes zero rows and still
          // completes normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteRepetitions.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<List<MasteryRepetitionDbModel>> observeRepetitions(final long trickId) {
    final String _sql = "SELECT * FROM mastery_repetition WHERE trick_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The trick id is bound once, when the Single is built, so every subscription reads the same
    // trick.
    _statement.bindLong(_argIndex, trickId);
    return RxRoom.createSingle(new Callable<List<MasteryRepetitionDbModel>>() {
      @Override
      public List<MasteryRepetitionDbModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTrickId = CursorUtil.getColumnIndexOrThrow(_cursor, "trick_id");
          final int _cursorIndexOfRepetitionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "repetition_timestamp");
          // Rows come back in whatever order SQLite returns them, since no ORDER BY is applied. An
          // unknown trick id yields an empty list, not an error.
          final List<MasteryRepetitionDbModel> _result = new ArrayList<MasteryRepetitionDbModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MasteryRepetitionDbModel _item;
            final long _tmpTrickId;
            _tmpTrickId = _cursor.getLong(_cursorIndexOfTrickId);
            final long _tmpRepetitionDate;
            _tmpRepetitionDate = _cursor.getLong(_cursorIndexOfRepetitionDate);
            _item = new MasteryRepetitionDbModel(_tmpTrickId,_tmpRepetitionDate);
            _result.add(_item);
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

  @Override
  public Flowable<List<Long>> observeTrickIdsToRepeat(final long repeatedAfter) {
    final String _sql = "SELECT trick_id FROM user_done_relations WHERE trick_id NOT IN (SELECT trick_id FROM mastery_repetition WHERE repetition_timestamp > ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, repeatedAfter);
    // Room's invalidation tracker watches these table names. False means the query runs outside a
    // transaction. For example, with trick 5 done and its only repetition at 1000, repeatedAfter
    // 500 leaves 5 out, while repeatedAfter 2000 lists it.
    return RxRoom.createFlowable(__db, false, new String[]{"user_done_relations","mastery_repetition"}, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // The query selects a single column, so index 0 is trick_id.
            _result.add(_cursor.getLong(0));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released to Room's pool only when the callable is collected, because the Flowable
        // re-runs the same bound statement on each table change.
        _statement.release();
      }
    });
  }

  // No converter has to be provided through the database builder.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
