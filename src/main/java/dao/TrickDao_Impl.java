/*
 * Keeps the trick catalogue in Room. saveTricks wipes the five catalogue tables and rewrites them
 * from a list of wrappers on the calling thread. The reads rebuild each trick with its videos and
 * tags: one query loads the trick rows, then each row triggers two more queries. One loads its
 * videos ordered by sortOrder, the other its tags joined through trick_tag_relations, all inside a
 * single transaction so the parts agree. Insert adapters and argument-less DELETE statements are
 * built once in the constructor and shared by all calls, and the one converter instance turns the
 * property list into a single text column and back.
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

import com.selvenex.data.model.trick.db.MultiStringDbModel;
import com.selvenex.data.model.trick.db.TagDbModel;
import com.selvenex.data.model.trick.db.TrickDbModel;
import com.selvenex.data.model.trick.db.TrickPropertyConverter;
import com.selvenex.data.model.trick.db.VideoDbModel;
import com.selvenex.data.model.trick.db.relations.TrickToSaveWrapper;
import com.selvenex.data.model.trick.db.relations.TrickToTagsRelation;
import com.selvenex.data.model.trick.db.relations.TrickWithVideosAndTags;
import com.selvenex.data.model.trick.db.relations.TwoTricksRelation;
import com.selvenex.domain.model.trick.TrickCategory;
import com.selvenex.domain.model.trick.TrickDifficulty;
import com.selvenex.domain.model.trick.TrickProperty;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implementation of TrickDao against the trick, trick_video_table, trick_tag, trick_relations and
 * trick_tag_relations tables of AppDatabase_Impl. Enums are stored by name, trick properties
 * through TrickPropertyConverter, a subtitle or tag text in its four language columns.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TrickDao_Impl implements TrickDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TrickDbModel> __insertionAdapterOfTrickDbModel;

  // One instance serves both directions: fromList when binding a trick and toList when reading it.
  // The stored text must therefore round-trip through it unchanged.
  private final TrickPropertyConverter __trickPropertyConverter = new TrickPropertyConverter();

  private final EntityInsertionAdapter<VideoDbModel> __insertionAdapterOfVideoDbModel;

  private final EntityInsertionAdapter<TagDbModel> __insertionAdapterOfTagDbModel;

  private final EntityInsertionAdapter<TwoTricksRelation> __insertionAdapterOfTwoTricksRelation;

  private final EntityInsertionAdapter<TrickToTagsRelation> __insertionAdapterOfTrickToTagsRelation;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTagRelations;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTrickRelations;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTags;

  private final SharedSQLiteStatement __preparedStmtOfDeleteVideos;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTricks;

  public TrickDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrickDbModel = new EntityInsertionAdapter<TrickDbModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `trick` (`trick_id`,`title`,`sort_order`,`trick_difficulty`,`trick_category`,`trick_properties`,`description_source`,`subtitle_string_id`,`subtitle_en`,`subtitle_ru`,`subtitle_es`,`subtitle_pt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrickDbModel value) {
        // Placeholder indexes follow the column list of the INSERT above. Difficulty and category
        // go in as enum names and are read back with valueOf, so renaming an enum constant orphans
        // stored rows.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getTitle());
        stmt.bindLong(3, value.getSortOrder());
        stmt.bindString(4, value.getDifficulty().name());
        stmt.bindString(5, value.getCategory().name());
        stmt.bindString(6, __trickPropertyConverter.fromList(value.getProperties()));
        // A missing description source is stored as SQL NULL and read back as null by
        // __getNullableString.
        if (value.getDescriptionSource() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescriptionSource());
        }
        final MultiStringDbModel _tmpSubtitle = value.getSubtitle();
        // With no subtitle, all five subtitle columns become NULL, which
        // __entityCursorConverter_TrickDbModel reads back as a null subtitle.
        if (_tmpSubtitle != null) {
          stmt.bindLong(8, _tmpSubtitle.getId());
          __bindNullable(stmt, 9, _tmpSubtitle.getEn());
          __bindNullable(stmt, 10, _tmpSubtitle.getRu());
          __bindNullable(stmt, 11, _tmpSubtitle.getEs());
          __bindNullable(stmt, 12, _tmpSubtitle.getPt());
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
      }
    };
    this.__insertionAdapterOfVideoDbModel = new EntityInsertionAdapter<VideoDbModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `trick_video_table` (`video_id`,`parent_trick_id`,`source`,`visible`,`skip_value`,`sortOrder`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoDbModel value) {
        stmt.bindString(1, value.getUrl());
        stmt.bindLong(2, value.getTrickId());
        stmt.bindString(3, value.getSource());
        // SQLite has no boolean type, so visibility is stored as 1 or 0.
        final int _tmp = value.getVisible() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // The skip value goes in as a double but comes back through getFloat, so only float
        // precision survives the round trip.
        stmt.bindDouble(5, value.getSkipValue());
        stmt.bindLong(6, value.getSortOrder());
      }
    };
    this.__insertionAdapterOfTagDbModel = new EntityInsertionAdapter<TagDbModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `trick_tag` (`tag_id`,`tag_string_id`,`tag_en`,`tag_ru`,`tag_es`,`tag_pt`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TagDbModel value) {
        stmt.bindString(1, value.getId());
        final MultiStringDbModel _tmpTag = value.getTag();
        // The tag's text model is read without a null branch, unlike the trick subtitle, so each
        // TagDbModel passed to saveTricks needs one. Its four language texts may still be null.
        stmt.bindLong(2, _tmpTag.getId());
        __bindNullable(stmt, 3, _tmpTag.getEn());
        __bindNullable(stmt, 4, _tmpTag.getRu());
        __bindNullable(stmt, 5, _tmpTag.getEs());
        __bindNullable(stmt, 6, _tmpTag.getPt());
      }
    };
    this.__insertionAdapterOfTwoTricksRelation = new EntityInsertionAdapter<TwoTricksRelation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `trick_relations` (`trick_id`,`trick_id_related`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TwoTricksRelation value) {
        stmt.bindLong(1, value.getTrickId());
        stmt.bindLong(2, value.getTrickIdRelatedTo());
      }
    };
    this.__insertionAdapterOfTrickToTagsRelation = new EntityInsertionAdapter<TrickToTagsRelation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `trick_tag_relations` (`trick_id`,`tag_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrickToTagsRelation value) {
        stmt.bindLong(1, value.getTrickId());
        stmt.bindString(2, value.getTagId());
      }
    };
    // Relation rows are deleted first, before the tags and tricks they name.
    this.__preparedStmtOfDeleteTagRelations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM trick_tag_relations";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTrickRelations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM trick_relations";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM trick_tag";
        return _query;
      }
    };
    // Videos go before tricks: their foreign key holds on to the trick rows.
    this.__preparedStmtOfDeleteVideos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM trick_video_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTricks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM trick";
        return _query;
      }
    };
  }

  @Override
  public void saveTricks(final List<TrickToSaveWrapper> wrappers) {
    // Room refuses this blocking transaction when the thread is already inside a
    // coroutine-suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deleting in this order empties the link tables before the tables they point at. The whole
      // rewrite shares one transaction, so readers never see an empty or half-filled catalogue,
      // and any failure rolls every delete back.
      __executeUpdateDelete(__preparedStmtOfDeleteTagRelations);
      __executeUpdateDelete(__preparedStmtOfDeleteTrickRelations);
      __executeUpdateDelete(__preparedStmtOfDeleteTags);
      __executeUpdateDelete(__preparedStmtOfDeleteVideos);
      __executeUpdateDelete(__preparedStmtOfDeleteTricks);
      // All trick rows go in before any video or relation row, so a relation may name a trick that
      // comes later in the list. For example, with wrappers A and B where A relates to B, B's
      // trick row already exists when A's relation is inserted.
      for (TrickToSaveWrapper _wrapper : wrappers) {
        __insertionAdapterOfTrickDbModel.insert(_wrapper.getTrickModel());
      }
      for (TrickToSaveWrapper _wrapper : wrappers) {
        __insertionAdapterOfVideoDbModel.insert(_wrapper.getVideos());
        // A tag shared by several tricks may arrive in several wrappers. On a clash with an
        // existing row, the later insert replaces it instead of failing the transaction.
        __insertionAdapterOfTagDbModel.insert(_wrapper.getTags());
        __insertionAdapterOfTwoTricksRelation.insert(_wrapper.getTrickRelatedRelations());
        __insertionAdapterOfTrickToTagsRelation.insert(_wrapper.getTrickToTagsRelations());
      }
      // Reached only if every statement succeeded. Otherwise endTransaction rolls back and the
      // exception reaches the caller.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<TrickWithVideosAndTags>> getTricks(final TrickCategory category) {
    final String _sql = "SELECT * FROM trick WHERE trick_category = ? ORDER BY sort_order";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The category is matched by enum name, the same form the trick adapter stores.
    _statement.bindString(_argIndex, category.name());
    return RxRoom.createSingle(new Callable<List<TrickWithVideosAndTags>>() {
      @Override
      public List<TrickWithVideosAndTags> call() throws Exception {
        // Opened on each subscription so the trick query and the per-trick video and tag queries
        // read one consistent state. Since nothing is written, marking it successful simply ends
        // it as a commit.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final List<TrickWithVideosAndTags> _result = new ArrayList<TrickWithVideosAndTags>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final TrickDbModel _tmpTrick = __entityCursorConverter_TrickDbModel(_cursor);
              // Each trick costs two extra queries; for example, ten tricks in the category mean
              // twenty-one queries in total.
              final List<VideoDbModel> _tmpVideos = __loadVideos(_tmpTrick.getId());
              final List<TagDbModel> _tmpTags = __loadTags(_tmpTrick.getId());
              _result.add(new TrickWithVideosAndTags(_tmpTrick,_tmpVideos,_tmpTags));
            }
            __db.setTransactionSuccessful();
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
        _statement.release();
      }
    });
  }

  @Override
  public Single<Integer> countTricks() {
    final String _sql = "SELECT COUNT(*) FROM trick";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // COUNT(*) always returns one row, so the 0 fallback covers only a cursor that cannot
          // move to its first row.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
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
  public Single<TrickWithVideosAndTags> getTrick(final long trickId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM trick WHERE trick_id = ?", 1);
    // Bound once at creation, so every subscription looks up the same id.
    _statement.bindLong(1, trickId);
    return __createTrickListSingle(_statement).map(new io.reactivex.functions.Function<List<TrickWithVideosAndTags>, TrickWithVideosAndTags>() {
      @Override
      public TrickWithVideosAndTags apply(List<TrickWithVideosAndTags> tricks) {
        // The list is empty when no trick has this id. That case becomes a Single error, as in
        // AddressDao_Impl's getCurrentCity; otherwise the first match is emitted.
        if (tricks.isEmpty()) throw new androidx.room.EmptyResultSetException("No trick " + trickId);
        return tricks.get(0);
      }
    });
  }

  @Override
  public Single<List<TrickWithVideosAndTags>> getRelatedTricks(final long trickId) {
    // The subquery collects the ids stored as related to trickId, and the outer query returns
    // those tricks ordered by sort_order, or an empty list when there are none. Links are read one
    // way only: a trick that names this one as related is not found unless the reverse pair is
    // also stored.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM trick WHERE trick_id IN (SELECT trick_id_related FROM trick_relations WHERE trick_id = ?) ORDER BY sort_order", 1);
    _statement.bindLong(1, trickId);
    return __createTrickListSingle(_statement);
  }

  // The tricks the statement selects, each with its videos and tags, in one transaction.
  private Single<List<TrickWithVideosAndTags>> __createTrickListSingle(final RoomSQLiteQuery _statement) {
    return RxRoom.createSingle(new Callable<List<TrickWithVideosAndTags>>() {
      @Override
      public List<TrickWithVideosAndTags> call() throws Exception {
        // Same steps as getTricks: one transaction wraps the trick query and the per-row video and
        // tag loads.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final List<TrickWithVideosAndTags> _result = new ArrayList<TrickWithVideosAndTags>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final TrickDbModel _tmpTrick = __entityCursorConverter_TrickDbModel(_cursor);
              _result.add(new TrickWithVideosAndTags(_tmpTrick, __loadVideos(_tmpTrick.getId()), __loadTags(_tmpTrick.getId())));
            }
            __db.setTransactionSuccessful();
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
        // Each statement passed in is kept until its callable is collected, because every
        // subscription re-runs it.
        _statement.release();
      }
    });
  }

  // Runs one of the argument-less DELETE statements of saveTricks inside its transaction.
  private void __executeUpdateDelete(final SharedSQLiteStatement preparedStmt) {
    // The statement is taken from and handed back to its SharedSQLiteStatement, so the compiled
    // DELETE is reused across saveTricks calls.
    final SupportSQLiteStatement _stmt = preparedStmt.acquire();
    try {
      _stmt.executeUpdateDelete();
    } finally {
      preparedStmt.release(_stmt);
    }
  }

  // Keeps a missing language text as SQL NULL instead of passing null to bindString.
  private static void __bindNullable(final SupportSQLiteStatement stmt, final int index, final String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // Runs inside the caller's read transaction. Its statement is released at once in finally
  // because it runs a single time.
  private List<VideoDbModel> __loadVideos(final long trickId) {
    final String _sql = "SELECT * FROM trick_video_table WHERE parent_trick_id = ? ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, trickId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
      final int _cursorIndexOfTrickId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_trick_id");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
      final int _cursorIndexOfSkipValue = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_value");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final List<VideoDbModel> _result = new ArrayList<VideoDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoDbModel _item;
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final long _tmpTrickId;
        _tmpTrickId = _cursor.getLong(_cursorIndexOfTrickId);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final boolean _tmpVisible;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisible);
        // Any non-zero value reads as visible: 1 or 2 both give true, and only 0 gives false.
        _tmpVisible = _tmp != 0;
        final float _tmpSkipValue;
        _tmpSkipValue = _cursor.getFloat(_cursorIndexOfSkipValue);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item = new VideoDbModel(_tmpUrl,_tmpTrickId,_tmpSource,_tmpVisible,_tmpSkipValue,_tmpSortOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The tags of one trick, found through trick_tag_relations.
  private List<TagDbModel> __loadTags(final long trickId) {
    // Because of the inner join, tags with no relation row for this trick are skipped. With no
    // ORDER BY, the tag order is whatever SQLite returns.
    final String _sql = "SELECT trick_tag.* FROM trick_tag INNER JOIN trick_tag_relations ON trick_tag_relations.tag_id = trick_tag.tag_id WHERE trick_tag_relations.trick_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, trickId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
      final int _cursorIndexOfStringId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_string_id");
      final int _cursorIndexOfEn = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_en");
      final int _cursorIndexOfRu = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_ru");
      final int _cursorIndexOfEs = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_es");
      final int _cursorIndexOfPt = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_pt");
      final List<TagDbModel> _result = new ArrayList<TagDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TagDbModel _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final MultiStringDbModel _tmpTag;
        // The tag string id is read as an int with no null check, while the language texts go
        // through __getNullableString so missing ones stay null.
        _tmpTag = new MultiStringDbModel(_cursor.getInt(_cursorIndexOfStringId),__getNullableString(_cursor, _cursorIndexOfEn),__getNullableString(_cursor, _cursorIndexOfRu),__getNullableString(_cursor, _cursorIndexOfEs),__getNullableString(_cursor, _cursorIndexOfPt));
        _item = new TagDbModel(_tmpId,_tmpTag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private TrickDbModel __entityCursorConverter_TrickDbModel(final Cursor cursor) {
    final TrickDbModel _entity;
    // Column indexes are looked up by name on every call, so the method works for any SELECT *
    // FROM trick cursor, whatever its column order.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "trick_id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(cursor, "sort_order");
    final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(cursor, "trick_difficulty");
    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(cursor, "trick_category");
    final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(cursor, "trick_properties");
    final int _cursorIndexOfDescriptionSource = CursorUtil.getColumnIndexOrThrow(cursor, "description_source");
    final int _cursorIndexOfStringId = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle_string_id");
    final int _cursorIndexOfEn = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle_en");
    final int _cursorIndexOfRu = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle_ru");
    final int _cursorIndexOfEs = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle_es");
    final int _cursorIndexOfPt = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle_pt");
    final long _tmpId;
    _tmpId = cursor.getLong(_cursorIndexOfId);
    final String _tmpTitle;
    _tmpTitle = cursor.getString(_cursorIndexOfTitle);
    final int _tmpSortOrder;
    _tmpSortOrder = cursor.getInt(_cursorIndexOfSortOrder);
    final TrickDifficulty _tmpDifficulty;
    // valueOf throws IllegalArgumentException for a stored name that is no longer in the enum,
    // which fails the whole read.
    _tmpDifficulty = TrickDifficulty.valueOf(cursor.getString(_cursorIndexOfDifficulty));
    final TrickCategory _tmpCategory;
    _tmpCategory = TrickCategory.valueOf(cursor.getString(_cursorIndexOfCategory));
    final List<TrickProperty> _tmpProperties;
    _tmpProperties = __trickPropertyConverter.toList(cursor.getString(_cursorIndexOfProperties));
    final String _tmpDescriptionSource;
    _tmpDescriptionSource = __getNullableString(cursor, _cursorIndexOfDescriptionSource);
    // Like an embedded object, the subtitle is null when all its columns are.
    final MultiStringDbModel _tmpSubtitle;
    if (cursor.isNull(_cursorIndexOfStringId) && cursor.isNull(_cursorIndexOfEn) && cursor.isNull(_cursorIndexOfRu) && cursor.isNull(_cursorIndexOfEs) && cursor.isNull(_cursorIndexOfPt)) {
      _tmpSubtitle = null;
    } else {
      // A subtitle with some text but no string id gets 0; for example, a row with only
      // subtitle_en set gives MultiStringDbModel(0, en, null, null, null).
      final int _tmpStringId = cursor.isNull(_cursorIndexOfStringId) ? 0 : cursor.getInt(_cursorIndexOfStringId);
      _tmpSubtitle = new MultiStringDbModel(_tmpStringId,__getNullableString(cursor, _cursorIndexOfEn),__getNullableString(cursor, _cursorIndexOfRu),__getNullableString(cursor, _cursorIndexOfEs),__getNullableString(cursor, _cursorIndexOfPt));
    }
    _entity = new TrickDbModel(_tmpId,_tmpTitle,_tmpSubtitle,_tmpSortOrder,_tmpDifficulty,_tmpCategory,_tmpProperties,_tmpDescriptionSource);
    return _entity;
  }

  // Checks isNull first, so a NULL column always yields a Java null whatever the cursor would
  // return for it.
  private static String __getNullableString(final Cursor cursor, final int index) {
    return cursor.isNull(index) ? null : cursor.getString(index);
  }

  // No converter has to be provided through the database builder.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
