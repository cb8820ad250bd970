/*
 * Maps the signed-in user's data between model objects and four SQLite tables through Room. The
 * constructor prepares one insertion adapter per table, a deletion adapter for done tricks, and
 * reusable statements for the role update and the four full-table deletes, all bound to the same
 * RoomDatabase. The blocking methods saveUser and signOut run their statements inside one
 * transaction on the caller's thread. The Rx methods wrap the same kind of work in a Callable that
 * runs only when something subscribes. getUser reads the user row and then, by that row's id, its
 * saved lists, done tricks and list contents inside one transaction, and the observe methods
 * re-run their query whenever Room reports a change to the table they name.
 */
package dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvenex.data.model.trick.db.LongListConverter;
import com.selvenex.data.model.user.database.SavedListDbModel;
import com.selvenex.data.model.user.database.UserDbModel;
import com.selvenex.data.model.user.database.relations.DoneToTrickRelation;
import com.selvenex.data.model.user.database.relations.ListToTrickRelation;
import com.selvenex.data.model.user.database.relations.UserToSaveWrapper;
import com.selvenex.domain.model.trick.ListIconType;
import com.selvenex.domain.model.user.UserRole;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implementation of UserDao against the user, user_saved_lists, user_done_relations and
 * user_lists_relations tables of AppDatabase_Impl. Enums are stored by name, the trick ids of a
 * saved list through LongListConverter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // The database that every adapter and statement below is created against; all transactions begin
  // and end on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserDbModel> __insertionAdapterOfUserDbModel;

  // One converter instance turns a saved list's trick ids into the single trick_ids text column
  // and back. The insertion binding and __loadSavedLists both use it, so the two directions must
  // stay in step.
  private final LongListConverter __longListConverter = new LongListConverter();

  private final EntityInsertionAdapter<SavedListDbModel> __insertionAdapterOfSavedListDbModel;

  private final EntityInsertionAdapter<DoneToTrickRelation> __insertionAdapterOfDoneToTrickRelation;

  private final EntityInsertionAdapter<ListToTrickRelation> __insertionAdapterOfListToTrickRelation;

  // Deletes a done-trick row only when both its user_id and its trick_id match the given relation.
  private final EntityDeletionOrUpdateAdapter<DoneToTrickRelation> __deletionAdapterOfDoneToTrickRelation;

  // Each SharedSQLiteStatement compiles its SQL once and hands that statement out again after
  // release, so every acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRole;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSavedLists;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDoneRelations;

  private final SharedSQLiteStatement __preparedStmtOfDeleteListsRelations;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserDbModel = new EntityInsertionAdapter<UserDbModel>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: saving a user whose key is already stored overwrites that row instead
        // of failing the insert.
        return "INSERT OR REPLACE INTO `user` (`user_id`,`name`,`email`,`gcm_token`,`photo_url`,`user_role`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserDbModel value) {
        // The uid is bound without a null check, so it has to be present. Name, email, token and
        // photo URL below become SQL NULL when missing.
        stmt.bindString(1, value.getUid());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmail());
        }
        if (value.getGcmToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGcmToken());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhotoUrl());
        }
        // The role is stored as its enum constant name and read back with UserRole.valueOf, so
        // renaming a constant leaves older rows unreadable.
        stmt.bindString(6, value.getRole().name());
      }
    };
    this.__insertionAdapterOfSavedListDbModel = new EntityInsertionAdapter<SavedListDbModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_saved_lists` (`list_id`,`parent_user_id`,`list_name`,`icon_type`,`is_favorite`,`trick_ids`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SavedListDbModel value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getParentUserId());
        stmt.bindString(3, value.getListName());
        // The icon type is stored by constant name as well, and __loadSavedLists turns it back
        // with ListIconType.valueOf.
        stmt.bindString(4, value.getIconType().name());
        // SQLite has no boolean type: true is written as 1 and false as 0, and reading treats any
        // non-zero value as true.
        final int _tmp = value.isFavorite() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // The whole id list goes into one text column; the same converter's toList restores it
        // when the list is loaded.
        stmt.bindString(6, __longListConverter.fromList(value.getTrickIds()));
      }
    };
    this.__insertionAdapterOfDoneToTrickRelation = new EntityInsertionAdapter<DoneToTrickRelation>(__db) {
      @Override
      public String createQuery() {
        // A conflict on a key of the table replaces the stored row rather than failing, so marking
        // the same trick again does not raise an error.
        return "INSERT OR REPLACE INTO `user_done_relations` (`user_id`,`trick_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DoneToTrickRelation value) {
        stmt.bindString(1, value.getUserId());
        stmt.bindLong(2, value.getTrickId());
      }
    };
    this.__insertionAdapterOfListToTrickRelation = new EntityInsertionAdapter<ListToTrickRelation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_lists_relations` (`list_id`,`trick_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ListToTrickRelation value) {
        stmt.bindString(1, value.getListId());
        stmt.bindLong(2, value.getTrickId());
      }
    };
    this.__deletionAdapterOfDoneToTrickRelation = new EntityDeletionOrUpdateAdapter<DoneToTrickRelation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user_done_relations` WHERE `user_id` = ? AND `trick_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DoneToTrickRelation value) {
        stmt.bindString(1, value.getUserId());
        stmt.bindLong(2, value.getTrickId());
      }
    };
    // The role name is bound to the first placeholder and the uid to the second, matching the
    // order of the UPDATE.
    this.__preparedStmtOfUpdateRole = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE `user` SET user_role = ? WHERE user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This delete and the three below have no WHERE clause, so they empty their tables
        // whichever user the rows name.
        final String _query = "DELETE FROM `user`";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSavedLists = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_saved_lists";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDoneRelations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_done_relations";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteListsRelations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_lists_relations";
        return _query;
      }
    };
  }

  @Override
  public void saveUser(final UserToSaveWrapper wrapper) {
    __db.assertNotSuspendingTransaction();
    // All four inserts share one transaction. If any of them throws, endTransaction runs without
    // setTransactionSuccessful, and none of the rows are kept.
    __db.beginTransaction();
    try {
      // Each insert replaces rows that have the same key. Stored lists or relations that are
      // absent from the wrapper are not removed here; only signOut clears them.
      __insertionAdapterOfUserDbModel.insert(wrapper.getUserModel());
      __insertionAdapterOfSavedListDbModel.insert(wrapper.getSavedLists());
      __insertionAdapterOfDoneToTrickRelation.insert(wrapper.getDoneTrickRelations());
      __insertionAdapterOfListToTrickRelation.insert(wrapper.getSavedListsRelations());
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable insertDoneToTrick(final DoneToTrickRelation relation) {
    // Completable.fromCallable defers the insert until subscription and runs it on whatever thread
    // subscribes. The Void result is always null.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDoneToTrickRelation.insert(relation);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteDoneToTrick(final DoneToTrickRelation relation) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the DELETE for this relation. When no row matches, nothing is removed and
          // the Completable still completes.
          __deletionAdapterOfDoneToTrickRelation.handle(relation);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable updateRole(final String uid, final UserRole role) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is acquired and bound before the transaction starts, and it is
        // released only after the transaction ends.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRole.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, role.name());
        _argIndex = 2;
        _stmt.bindString(_argIndex, uid);
        __db.beginTransaction();
        try {
          // A uid that matches no row updates nothing, and the Completable completes normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateRole.release(_stmt);
        }
      }
    });
  }

  @Override
  public void signOut() {
    __db.assertNotSuspendingTransaction();
    // Either all four tables are emptied, or, if one delete throws, none of them is.
    __db.beginTransaction();
    try {
      __executeUpdateDelete(__preparedStmtOfDeleteUser);
      __executeUpdateDelete(__preparedStmtOfDeleteSavedLists);
      __executeUpdateDelete(__preparedStmtOfDeleteDoneRelations);
      __executeUpdateDelete(__preparedStmtOfDeleteListsRelations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<UserToSaveWrapper> getUser() {
    final String _sql = "SELECT * FROM `user` LIMIT 1";
    // The query is taken from Room's pool here and given back in finalize, so every subscription
    // to the returned Single runs the same statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<UserToSaveWrapper>() {
      @Override
      public UserToSaveWrapper call() throws Exception {
        // The user row and its three child queries run in one transaction, so they all see the
        // same state of the tables.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final UserToSaveWrapper _result;
            if(_cursor.moveToFirst()) {
              final UserDbModel _tmpUserModel = __entityCursorConverter_UserDbModel(_cursor);
              // For a user row with user_id "u1", the next three calls load the lists whose
              // parent_user_id is "u1", the done rows whose user_id is "u1", and the contents of
              // those lists.
              final List<SavedListDbModel> _tmpSavedLists = __loadSavedLists(_tmpUserModel.getUid());
              final List<DoneToTrickRelation> _tmpDoneTrickRelations = __loadDoneTrickRelations(_tmpUserModel.getUid());
              final List<ListToTrickRelation> _tmpSavedListsRelations = __loadSavedListsRelations(_tmpUserModel.getUid());
              _result = new UserToSaveWrapper(_tmpUserModel,_tmpSavedLists,_tmpDoneTrickRelations,_tmpSavedListsRelations);
            } else {
              _result = null;
            }
            // The transaction is marked successful before the empty check, so an empty table still
            // ends it normally and the exception below only fails the Single.
            __db.setTransactionSuccessful();
            if(_result == null) {
              // With no user stored, the Single fails with EmptyResultSetException instead of
              // emitting a value.
              throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
            }
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to Room only when this Callable is garbage collected, because
        // each subscription calls call again with the same statement.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<UserDbModel> observeUser() {
    final String _sql = "SELECT * FROM `user` LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only changes to the user table re-run this query; edits to saved lists or relations do not.
    return RxRoom.createFlowable(__db, false, new String[]{"user"}, new Callable<UserDbModel>() {
      @Override
      public UserDbModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final UserDbModel _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_UserDbModel(_cursor);
          } else {
            // With no user stored the result is null. RxRoom wraps each run in a Maybe, so that
            // run emits nothing rather than a null item.
            _result = null;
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
  public Single<List<Long>> loadDoneTrickIds() {
    // Reads trick_id from every row without filtering by user. For rows (u1, 5) and (u1, 9) the
    // list is [5, 9], in the order SQLite returns them.
    final String _sql = "SELECT trick_id FROM user_done_relations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An empty table gives an empty list, and the Single still succeeds.
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            _item = _cursor.getLong(0);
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
  public Flowable<List<Long>> observeDoneTrickIds() {
    final String _sql = "SELECT trick_id FROM user_done_relations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name given here decides when the query re-runs. Every committed write to
    // user_done_relations, including those from saveUser and signOut, emits a fresh full list.
    return RxRoom.createFlowable(__db, false, new String[]{"user_done_relations"}, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            _item = _cursor.getLong(0);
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

  // Runs one of the argument-less DELETE statements of signOut inside its transaction.
  private void __executeUpdateDelete(final SharedSQLiteStatement preparedStmt) {
    final SupportSQLiteStatement _stmt = preparedStmt.acquire();
    try {
      _stmt.executeUpdateDelete();
    } finally {
      // Released in finally so that the compiled statement can be handed out again even when the
      // delete throws.
      preparedStmt.release(_stmt);
    }
  }

  // A synchronous helper for getUser. It runs inside that transaction and releases its pooled
  // query in finally as soon as the cursor is closed, unlike the Rx queries, which keep theirs.
  private List<SavedListDbModel> __loadSavedLists(final String userId) {
    final String _sql = "SELECT * FROM user_saved_lists WHERE parent_user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails at once if the result lacks one of these columns, instead of
      // reading from a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "list_id");
      final int _cursorIndexOfParentUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_user_id");
      final int _cursorIndexOfListName = CursorUtil.getColumnIndexOrThrow(_cursor, "list_name");
      final int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_type");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final int _cursorIndexOfTrickIds = CursorUtil.getColumnIndexOrThrow(_cursor, "trick_ids");
      final List<SavedListDbModel> _result = new ArrayList<SavedListDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SavedListDbModel _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpParentUserId;
        _tmpParentUserId = _cursor.getString(_cursorIndexOfParentUserId);
        final String _tmpListName;
        _tmpListName = _cursor.getString(_cursorIndexOfListName);
        final ListIconType _tmpIconType;
        // valueOf throws for a stored name that matches no ListIconType constant, and that fails
        // the whole getUser.
        _tmpIconType = ListIconType.valueOf(_cursor.getString(_cursorIndexOfIconType));
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        final List<Long> _tmpTrickIds;
        _tmpTrickIds = __longListConverter.toList(_cursor.getString(_cursorIndexOfTrickIds));
        _item = new SavedListDbModel(_tmpId,_tmpParentUserId,_tmpListName,_tmpIconType,_tmpIsFavorite,_tmpTrickIds);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Unlike loadDoneTrickIds, this filters by the given user id and keeps both columns of each row.
  private List<DoneToTrickRelation> __loadDoneTrickRelations(final String userId) {
    final String _sql = "SELECT * FROM user_done_relations WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTrickId = CursorUtil.getColumnIndexOrThrow(_cursor, "trick_id");
      final List<DoneToTrickRelation> _result = new ArrayList<DoneToTrickRelation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DoneToTrickRelation _item;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final long _tmpTrickId;
        _tmpTrickId = _cursor.getLong(_cursorIndexOfTrickId);
        _item = new DoneToTrickRelation(_tmpUserId,_tmpTrickId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The relations of the lists that belong to the user, found through user_saved_lists.
  private List<ListToTrickRelation> __loadSavedListsRelations(final String userId) {
    // A list relation reaches the user only through its list. Rows whose list_id belongs to no
    // saved list of that user are left out, and a list with no relations adds nothing.
    final String _sql = "SELECT user_lists_relations.* FROM user_lists_relations INNER JOIN user_saved_lists ON user_saved_lists.list_id = user_lists_relations.list_id WHERE user_saved_lists.parent_user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "list_id");
      final int _cursorIndexOfTrickId = CursorUtil.getColumnIndexOrThrow(_cursor, "trick_id");
      final List<ListToTrickRelation> _result = new ArrayList<ListToTrickRelation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ListToTrickRelation _item;
        final String _tmpListId;
        _tmpListId = _cursor.getString(_cursorIndexOfListId);
        final long _tmpTrickId;
        _tmpTrickId = _cursor.getLong(_cursorIndexOfTrickId);
        _item = new ListToTrickRelation(_tmpListId,_tmpTrickId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads only the row the cursor points at, so the caller must move the cursor first. The column
  // indexes are looked up by name on every call.
  private UserDbModel __entityCursorConverter_UserDbModel(final Cursor cursor) {
    final UserDbModel _entity;
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
    final int _cursorIndexOfGcmToken = CursorUtil.getColumnIndexOrThrow(cursor, "gcm_token");
    final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "photo_url");
    final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(cursor, "user_role");
    final String _tmpUid;
    _tmpUid = cursor.getString(_cursorIndexOfUid);
    final String _tmpName;
    // Only the four optional text columns are checked for NULL; user_id and user_role are read as
    // they are.
    if (cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpEmail;
    if (cursor.isNull(_cursorIndexOfEmail)) {
      _tmpEmail = null;
    } else {
      _tmpEmail = cursor.getString(_cursorIndexOfEmail);
    }
    final String _tmpGcmToken;
    if (cursor.isNull(_cursorIndexOfGcmToken)) {
      _tmpGcmToken = null;
    } else {
      _tmpGcmToken = cursor.getString(_cursorIndexOfGcmToken);
    }
    final String _tmpPhotoUrl;
    if (cursor.isNull(_cursorIndexOfPhotoUrl)) {
      _tmpPhotoUrl = null;
    } else {
      _tmpPhotoUrl = cursor.getString(_cursorIndexOfPhotoUrl);
    }
    final UserRole _tmpRole;
    _tmpRole = UserRole.valueOf(cursor.getString(_cursorIndexOfRole));
    _entity = new UserDbModel(_tmpUid,_tmpName,_tmpEmail,_tmpGcmToken,_tmpPhotoUrl,_tmpRole);
    return _entity;
  }

  // No converter has to be provided through the database builder.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
