/*
 * Defines the concrete Room database for the app: it creates, checks, drops and clears twenty
 * tables, and it hands out eight DAOs lazily. createOpenHelper wraps a RoomOpenHelper.Delegate
 * whose createAllTables, dropAllTables and onValidateSchema must agree on the same tables and
 * columns. createInvalidationTracker and clearAllTables repeat that table list by name. Each time
 * the database opens, onOpen stores the connection, turns foreign keys on and starts the
 * invalidation tracker before any registered callback runs. The DAO getters share one lock on this
 * object, build each DAO at most once, and pass this database in so that every DAO runs its
 * statements through the helper created here.
 */
package com.selvenex.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.AddressDao;
import dao.AddressDao_Impl;
import dao.MasteryDao;
import dao.MasteryDao_Impl;
import dao.PlacesDao;
import dao.PlacesDao_Impl;
import dao.PredictionDao;
import dao.PredictionDao_Impl;
import dao.TagDao;
import dao.TagDao_Impl;
import dao.TrickDao;
import dao.TrickDao_Impl;
import dao.UserDao;
import dao.UserDao_Impl;
import dao.VideoDao;
import dao.VideoDao_Impl;

/**
 * Supplies the DAO getters and the RoomDatabase hooks that AppDatabase leaves abstract. One
 * instance owns one open helper, and every DAO it returns is bound to that instance.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each of the eight DAO fields starts null and is assigned only inside a synchronized block on
   * this object. The volatile modifier lets the unlocked read at the top of each getter see a
   * fully constructed DAO instead of a half-published reference.
   */
  private volatile TrickDao trickDao;

  private volatile TagDao tagDao;

  private volatile VideoDao videoDao;

  private volatile AddressDao addressDao;

  private volatile MasteryDao masteryDao;

  private volatile PredictionDao predictionDao;

  private volatile PlacesDao placesDao;

  private volatile UserDao userDao;

  @Override
  public AddressDao getAddressDao() {
    // Fast path: once the DAO exists, callers get it without taking the lock, so repeated calls
    // cost a single volatile read.
    if (addressDao != null) {
      return addressDao;
    } else {
      // All eight getters lock on the same object, so two threads creating different DAOs at the
      // same moment wait for each other. The wait happens only on the first call for each DAO.
      synchronized(this) {
        // The second null check is needed because another thread may have built the DAO while this
        // thread waited for the lock. Without it, two AddressDao_Impl instances could be created
        // and one of them would be lost.
        if(addressDao == null) {
          addressDao = new AddressDao_Impl(this);
        }
        return addressDao;
      }
    }
  }

  /**
   * Uses the same double-checked pattern as getAddressDao. The PlacesDao_Impl it creates receives
   * this database, so its queries go through the helper that createOpenHelper builds.
   */
  @Override
  public PlacesDao getPlacesDao() {
    if (placesDao != null) {
      return placesDao;
    } else {
      synchronized(this) {
        if(placesDao == null) {
          placesDao = new PlacesDao_Impl(this);
        }
        return placesDao;
      }
    }
  }

  /**
   * Lazily builds the VideoDao once under the shared lock. Later calls return the cached instance
   * from the volatile field.
   */
  @Override
  public VideoDao getVideoDao() {
    if (videoDao != null) {
      return videoDao;
    } else {
      synchronized(this) {
        if(videoDao == null) {
          videoDao = new VideoDao_Impl(this);
        }
        return videoDao;
      }
    }
  }

  /**
   * Lazily builds the TrickDao once under the shared lock. Its implementation is one of the
   * entries that getRequiredTypeConverters reports.
   */
  @Override
  public TrickDao getTrickDao() {
    if (trickDao != null) {
      return trickDao;
    } else {
      synchronized(this) {
        if(trickDao == null) {
          trickDao = new TrickDao_Impl(this);
        }
        return trickDao;
      }
    }
  }

  /**
   * Lazily builds the TagDao once under the shared lock. Until this is first called, no
   * TagDao_Impl exists for this database.
   */
  @Override
  public TagDao getTagDao() {
    if (tagDao != null) {
      return tagDao;
    } else {
      synchronized(this) {
        if(tagDao == null) {
          tagDao = new TagDao_Impl(this);
        }
        return tagDao;
      }
    }
  }

  /**
   * Lazily builds the MasteryDao once under the shared lock, using the same null check both before
   * and after taking the lock.
   */
  @Override
  public MasteryDao getMasteryDao() {
    if (masteryDao != null) {
      return masteryDao;
    } else {
      synchronized(this) {
        if(masteryDao == null) {
          masteryDao = new MasteryDao_Impl(this);
        }
        return masteryDao;
      }
    }
  }

  /**
   * Lazily builds the PredictionDao once under the shared lock. The volatile field publishes the
   * finished instance to threads that skip the lock.
   */
  @Override
  public PredictionDao getPredictionDao() {
    if (predictionDao != null) {
      return predictionDao;
    } else {
      synchronized(this) {
        if(predictionDao == null) {
          predictionDao = new PredictionDao_Impl(this);
        }
        return predictionDao;
      }
    }
  }

  /**
   * Lazily builds the UserDao once under the shared lock. This is the last of the eight getters
   * that share the pattern.
   */
  @Override
  public UserDao getUserDao() {
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        if(userDao == null) {
          userDao = new UserDao_Impl(this);
        }
        return userDao;
      }
    }
  }

  /**
   * The tracker records writes to the listed tables so that observers of queries on those tables
   * can be told to re-run. A table left out of this list would still store data, but changes to it
   * would never trigger those notifications.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty with capacity 0: no table is mapped to a shadow table, and no view is
    // mapped to the tables it reads.
    HashMap<String, String> shadowTables = new HashMap<String, String>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // The twenty names here are the same tables, in the same order, as those in createAllTables.
    // They must stay in step with that method when a table is added, renamed or removed.
    return new InvalidationTracker(this, shadowTables, viewTables, "trick","trick_tag","trick_video_table","MultiStringDbModel","trick_relations","trick_tag_relations","user","user_saved_lists","user_done_relations","user_lists_relations","predictions","address_info","city_info","places","video_progress","weather_info","mastery","mastery_repetition","meta_categories_table","trick_description");
  }

  // Empties every table of createAllTables in one transaction; foreign keys are checked at its end.
  @Override
  public void clearAllTables() {
    // Passing true to performClear asks for the deferred foreign-key check. Any table missing from
    // this list keeps its rows after a clear, even though it is created and dropped with the rest.
    super.performClear(true, "trick","trick_tag","trick_video_table","MultiStringDbModel","trick_relations","trick_tag_relations","user","user_saved_lists","user_done_relations","user_lists_relations","predictions","address_info","city_info","places","video_progress","weather_info","mastery","mastery_repetition","meta_categories_table","trick_description");
  }

  /**
   * Builds the open helper that creates, upgrades and validates the file. The Delegate below
   * supplies the schema, and RoomOpenHelper decides when each of its callbacks runs based on the
   * stored version and identity hash.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The argument 9 is the schema version. Raising it without a matching migration makes
    // RoomOpenHelper either migrate or, if destructive fallback is allowed, call dropAllTables
    // followed by createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      // Runs only on a fresh database file. Every statement uses IF NOT EXISTS, so a partly
      // created schema is completed rather than failing on the first table that already exists.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // trick_id is the key and is not autoincremented, so callers must supply it. The four
        // subtitle_* language columns and subtitle_string_id may be null, while title, sort order,
        // difficulty, category and properties may not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trick` (`trick_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `sort_order` INTEGER NOT NULL, `trick_difficulty` TEXT NOT NULL, `trick_category` TEXT NOT NULL, `trick_properties` TEXT NOT NULL, `description_source` TEXT, `subtitle_string_id` INTEGER, `subtitle_en` TEXT, `subtitle_ru` TEXT, `subtitle_es` TEXT, `subtitle_pt` TEXT, PRIMARY KEY(`trick_id`))");
        // This unique index is on trick_id, the same column as the primary key. onValidateSchema
        // expects it by this exact name, so a migration that drops or renames it makes validation
        // fail.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_trick_trick_id` ON `trick` (`trick_id`)");
        // Tags are keyed by a text tag_id. tag_string_id is required, but each of the en, ru, es
        // and pt texts may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trick_tag` (`tag_id` TEXT NOT NULL, `tag_string_id` INTEGER NOT NULL, `tag_en` TEXT, `tag_ru` TEXT, `tag_es` TEXT, `tag_pt` TEXT, PRIMARY KEY(`tag_id`))");
        // Every video row must point at an existing trick through parent_trick_id. Because onOpen
        // turns foreign keys on, inserting a video for trick 12 when no trick 12 exists fails.
        // With NO ACTION, deleting a trick that still has videos also fails when the statement
        // ends.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trick_video_table` (`video_id` TEXT NOT NULL, `parent_trick_id` INTEGER NOT NULL, `source` TEXT NOT NULL, `visible` INTEGER NOT NULL, `skip_value` REAL NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`video_id`), FOREIGN KEY(`parent_trick_id`) REFERENCES `trick`(`trick_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Non-unique index on the foreign-key column, so one trick can have many videos and
        // lookups by parent stay indexed.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_trick_video_table_parent_trick_id` ON `trick_video_table` (`parent_trick_id`)");
        // string_id is AUTOINCREMENT, so SQLite assigns ids that are never reused, even after rows
        // are deleted. All four language columns are nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MultiStringDbModel` (`string_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `en` TEXT, `ru` TEXT, `es` TEXT, `pt` TEXT)");
        // The composite key (trick_id, trick_id_related) is directional. The pairs (3,7) and (7,3)
        // are two distinct rows, and inserting (3,7) twice conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trick_relations` (`trick_id` INTEGER NOT NULL, `trick_id_related` INTEGER NOT NULL, PRIMARY KEY(`trick_id`, `trick_id_related`))");
        // Joins tricks to tags with one row per (trick_id, tag_id) pair. No foreign key is
        // declared, so neither id is checked against the trick or trick_tag tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trick_tag_relations` (`trick_id` INTEGER NOT NULL, `tag_id` TEXT NOT NULL, PRIMARY KEY(`trick_id`, `tag_id`))");
        // user_id is a text key backed by the unique index created next. Only user_role is
        // required besides the key, and name, email, gcm_token and photo_url may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`user_id` TEXT NOT NULL, `name` TEXT, `email` TEXT, `gcm_token` TEXT, `photo_url` TEXT, `user_role` TEXT NOT NULL, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_user_id` ON `user` (`user_id`)");
        // Each saved list stores its trick ids in one required TEXT column and its owner in
        // parent_user_id. No foreign key links parent_user_id to the user table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_saved_lists` (`list_id` TEXT NOT NULL, `parent_user_id` TEXT NOT NULL, `list_name` TEXT NOT NULL, `icon_type` TEXT NOT NULL, `is_favorite` INTEGER NOT NULL, `trick_ids` TEXT NOT NULL, PRIMARY KEY(`list_id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_saved_lists_list_id` ON `user_saved_lists` (`list_id`)");
        // One row per (user_id, trick_id) pair, so marking the same trick done twice for the same
        // user conflicts on the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_done_relations` (`user_id` TEXT NOT NULL, `trick_id` INTEGER NOT NULL, PRIMARY KEY(`user_id`, `trick_id`))");
        // Links a list to each trick it holds, keyed by (list_id, trick_id). This is separate from
        // the trick_ids text column in user_saved_lists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_lists_relations` (`list_id` TEXT NOT NULL, `trick_id` INTEGER NOT NULL, PRIMARY KEY(`list_id`, `trick_id`))");
        // One prediction per prediction_trick_id. primary_match_trick_id is required, while
        // secondary_match_trick_id may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `predictions` (`prediction_trick_id` INTEGER NOT NULL, `primary_match_trick_id` INTEGER NOT NULL, `secondary_match_trick_id` INTEGER, PRIMARY KEY(`prediction_trick_id`))");
        // Non-unique index on the primary-key column. onValidateSchema expects it with
        // unique=false, so recreating it as unique fails validation.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_predictions_prediction_trick_id` ON `predictions` (`prediction_trick_id`)");
        // id is AUTOINCREMENT. Only tech_name, locale and the two coordinates are required, and
        // every address part may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `address_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `admin_area` TEXT, `sub_admin_area` TEXT, `locality` TEXT, `sub_locality` TEXT, `thoroughfare` TEXT, `sub_thoroughfare` TEXT, `feature_name` TEXT, `premises` TEXT, `postal_code` TEXT, `country_code` TEXT, `country_name` TEXT, `tech_name` TEXT NOT NULL, `locale` TEXT NOT NULL, `coordinate_latitude` REAL NOT NULL, `coordinate_longitude` REAL NOT NULL)");
        // Cities are keyed by a caller-supplied city_id. Both the plain and the localized names
        // are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `city_info` (`city_id` INTEGER NOT NULL, `city_name` TEXT NOT NULL, `localized_city_name` TEXT NOT NULL, `coordinate_latitude` REAL NOT NULL, `coordinate_longitude` REAL NOT NULL, PRIMARY KEY(`city_id`))");
        // The first eleven columns are NOT NULL. url, logo_url, votes and
        // has_international_delivery may be null, so reads of those four must handle null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `places` (`place_id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `created_by` TEXT NOT NULL, `marker_type` TEXT NOT NULL, `place_type` TEXT NOT NULL, `show_poster` INTEGER NOT NULL, `verified` INTEGER NOT NULL, `coordinate_latitude` REAL NOT NULL, `coordinate_longitude` REAL NOT NULL, `url` TEXT, `logo_url` TEXT, `votes` INTEGER, `has_international_delivery` INTEGER, PRIMARY KEY(`place_id`))");
        // Keyed by video_id alone, so each video keeps a single progress row. Writing progress for
        // the same video again hits that key, whatever its trick_id is.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `video_progress` (`video_id` TEXT NOT NULL, `trick_id` INTEGER NOT NULL, `progress_millis` REAL NOT NULL, `progress` INTEGER NOT NULL, `viewed_at` INTEGER NOT NULL, PRIMARY KEY(`video_id`))");
        // Keyed by city_name, so the table holds at most one weather row per city name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `weather_info` (`city_name` TEXT NOT NULL, `degrees` INTEGER NOT NULL, `degrees_feels_like` INTEGER NOT NULL, `weather_description` TEXT NOT NULL, `unit` TEXT NOT NULL, `weather_type` TEXT NOT NULL, `is_windy` INTEGER NOT NULL, PRIMARY KEY(`city_name`))");
        // The key is update_timestamp, so two mastery rows written with the same timestamp collide
        // even if their category differs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mastery` (`update_timestamp` INTEGER NOT NULL, `trick_ids` TEXT NOT NULL, `category` TEXT NOT NULL, PRIMARY KEY(`update_timestamp`))");
        // Only repetition_timestamp is the key; trick_id is not part of it. Rows for trick 5 and
        // trick 8 at the same timestamp therefore share one key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mastery_repetition` (`trick_id` INTEGER NOT NULL, `repetition_timestamp` INTEGER NOT NULL, PRIMARY KEY(`repetition_timestamp`))");
        // One row per category, with that category's trick ids held in a single required TEXT
        // column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `meta_categories_table` (`category` TEXT NOT NULL, `trick_ids` TEXT NOT NULL, PRIMARY KEY(`category`))");
        // One description per (trick_id, locale) pair, so a trick can have one text in each
        // locale.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trick_description` (`trick_id` INTEGER NOT NULL, `locale` TEXT NOT NULL, `text` TEXT NOT NULL, `auto` INTEGER NOT NULL, PRIMARY KEY(`trick_id`, `locale`))");
        // Room keeps its own bookkeeping here. The table is not in the drop, clear or invalidation
        // lists, so clearAllTables leaves it alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE under a fixed id keeps a single row. The stored string is the same as
        // the first hash passed to RoomOpenHelper below, and RoomOpenHelper compares the two when
        // the database opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '41652c3702b2621c343b29d2e8ec851d')");
      }

      // Drops every table that createAllTables makes, except room_master_table. Each DROP uses IF
      // EXISTS, so a table that is already missing does not stop the rest.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `trick`");
        _db.execSQL("DROP TABLE IF EXISTS `trick_tag`");
        _db.execSQL("DROP TABLE IF EXISTS `trick_video_table`");
        _db.execSQL("DROP TABLE IF EXISTS `MultiStringDbModel`");
        _db.execSQL("DROP TABLE IF EXISTS `trick_relations`");
        _db.execSQL("DROP TABLE IF EXISTS `trick_tag_relations`");
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `user_saved_lists`");
        _db.execSQL("DROP TABLE IF EXISTS `user_done_relations`");
        _db.execSQL("DROP TABLE IF EXISTS `user_lists_relations`");
        _db.execSQL("DROP TABLE IF EXISTS `predictions`");
        _db.execSQL("DROP TABLE IF EXISTS `address_info`");
        _db.execSQL("DROP TABLE IF EXISTS `city_info`");
        _db.execSQL("DROP TABLE IF EXISTS `places`");
        _db.execSQL("DROP TABLE IF EXISTS `video_progress`");
        _db.execSQL("DROP TABLE IF EXISTS `weather_info`");
        _db.execSQL("DROP TABLE IF EXISTS `mastery`");
        _db.execSQL("DROP TABLE IF EXISTS `mastery_repetition`");
        _db.execSQL("DROP TABLE IF EXISTS `meta_categories_table`");
        _db.execSQL("DROP TABLE IF EXISTS `trick_description`");
        // The tables are dropped first and each callback is told afterwards, in list order. The
        // null check covers a database that has no callbacks registered.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file. It only forwards the event to each registered
      // callback, in order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The order of these steps matters. The connection is stored, foreign keys are enabled and
      // the tracker is set up before user callbacks run, so a callback that queries sees the full
      // setup.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores this connection as the database's current one. Other RoomDatabase methods use it
        // after open.
        AppDatabase_Impl.this.mDatabase = _db;
        // SQLite leaves foreign keys off on each new connection unless told otherwise. Without
        // this line, the parent_trick_id reference in trick_video_table would not be enforced.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the invalidation tracker on this connection, so that writes to the twenty listed
        // tables can be noticed from now on.
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // There is nothing to run after a migration. Validation of the migrated schema is done by
      // onValidateSchema, not here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs before any migration step and removes FTS sync triggers, so that migrations run
      // without those triggers attached.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks each table in turn by building the expected TableInfo and comparing it with
      // TableInfo.read on the live file. The first mismatch returns false with both descriptions,
      // and the tables after it are not checked. If all twenty tables match, the result is true.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The Column arguments are name, type, not-null flag, primary-key position, default value
        // and a final flag. Position 0 means the column is not part of the key, and 1, 2 and so on
        // give its order in a composite key. The map capacity equals the column count, here 12.
        final HashMap<String, TableInfo.Column> _columnsTrick = new HashMap<String, TableInfo.Column>(12);
        _columnsTrick.put("trick_id", new TableInfo.Column("trick_id", "INTEGER", true, 1, null, 1));
        _columnsTrick.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsTrick.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0, null, 1));
        _columnsTrick.put("trick_difficulty", new TableInfo.Column("trick_difficulty", "TEXT", true, 0, null, 1));
        _columnsTrick.put("trick_category", new TableInfo.Column("trick_category", "TEXT", true, 0, null, 1));
        _columnsTrick.put("trick_properties", new TableInfo.Column("trick_properties", "TEXT", true, 0, null, 1));
        _columnsTrick.put("description_source", new TableInfo.Column("description_source", "TEXT", false, 0, null, 1));
        _columnsTrick.put("subtitle_string_id", new TableInfo.Column("subtitle_string_id", "INTEGER", false, 0, null, 1));
        _columnsTrick.put("subtitle_en", new TableInfo.Column("subtitle_en", "TEXT", false, 0, null, 1));
        _columnsTrick.put("subtitle_ru", new TableInfo.Column("subtitle_ru", "TEXT", false, 0, null, 1));
        _columnsTrick.put("subtitle_es", new TableInfo.Column("subtitle_es", "TEXT", false, 0, null, 1));
        _columnsTrick.put("subtitle_pt", new TableInfo.Column("subtitle_pt", "TEXT", false, 0, null, 1));
        // The trick table declares no foreign keys, so the expected set is empty and the live
        // table must have none either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrick = new HashSet<TableInfo.ForeignKey>(0);
        // The Index arguments are name, unique flag, columns and sort orders. The live index must
        // match all of them, including its exact name.
        final HashSet<TableInfo.Index> _indicesTrick = new HashSet<TableInfo.Index>(1);
        _indicesTrick.add(new TableInfo.Index("index_trick_trick_id", true, Arrays.asList("trick_id"), Arrays.asList("ASC")));
        final TableInfo _infoTrick = new TableInfo("trick", _columnsTrick, _foreignKeysTrick, _indicesTrick);
        // Reads the columns, foreign keys and indices that actually exist in the file under this
        // table name.
        final TableInfo _existingTrick = TableInfo.read(_db, "trick");
        // A mismatch ends validation here. The message names the table and its model class and
        // prints both the expected and the found description, so the failing column or index can
        // be spotted.
        if (!_infoTrick.equals(_existingTrick)) {
          return new RoomOpenHelper.ValidationResult(false, "trick(com.selvenex.data.model.trick.db.TrickDbModel).\n"
                  + " Expected:\n" + _infoTrick + "\n"
                  + " Found:\n" + _existingTrick);
        }
        // tag_id is TEXT with key position 1. The other five columns are not key columns, and only
        // tag_string_id is not null.
        final HashMap<String, TableInfo.Column> _columnsTrickTag = new HashMap<String, TableInfo.Column>(6);
        _columnsTrickTag.put("tag_id", new TableInfo.Column("tag_id", "TEXT", true, 1, null, 1));
        _columnsTrickTag.put("tag_string_id", new TableInfo.Column("tag_string_id", "INTEGER", true, 0, null, 1));
        _columnsTrickTag.put("tag_en", new TableInfo.Column("tag_en", "TEXT", false, 0, null, 1));
        _columnsTrickTag.put("tag_ru", new TableInfo.Column("tag_ru", "TEXT", false, 0, null, 1));
        _columnsTrickTag.put("tag_es", new TableInfo.Column("tag_es", "TEXT", false, 0, null, 1));
        _columnsTrickTag.put("tag_pt", new TableInfo.Column("tag_pt", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrickTag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrickTag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrickTag = new TableInfo("trick_tag", _columnsTrickTag, _foreignKeysTrickTag, _indicesTrickTag);
        final TableInfo _existingTrickTag = TableInfo.read(_db, "trick_tag");
        if (!_infoTrickTag.equals(_existingTrickTag)) {
          return new RoomOpenHelper.ValidationResult(false, "trick_tag(com.selvenex.data.model.trick.db.TagDbModel).\n"
                  + " Expected:\n" + _infoTrickTag + "\n"
                  + " Found:\n" + _existingTrickTag);
        }
        // sortOrder keeps its camel-case column name. A migration that renames it to snake case
        // would no longer match this expectation.
        final HashMap<String, TableInfo.Column> _columnsTrickVideoTable = new HashMap<String, TableInfo.Column>(6);
        _columnsTrickVideoTable.put("video_id", new TableInfo.Column("video_id", "TEXT", true, 1, null, 1));
        _columnsTrickVideoTable.put("parent_trick_id", new TableInfo.Column("parent_trick_id", "INTEGER", true, 0, null, 1));
        _columnsTrickVideoTable.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, 1));
        _columnsTrickVideoTable.put("visible", new TableInfo.Column("visible", "INTEGER", true, 0, null, 1));
        _columnsTrickVideoTable.put("skip_value", new TableInfo.Column("skip_value", "REAL", true, 0, null, 1));
        _columnsTrickVideoTable.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, 1));
        // This is the only table with an expected foreign key, so a migration that rebuilds
        // trick_video_table must keep it.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrickVideoTable = new HashSet<TableInfo.ForeignKey>(1);
        // The ForeignKey arguments are the referenced table, on-delete action, on-update action,
        // local columns and referenced columns. Here parent_trick_id points to trick.trick_id,
        // with NO ACTION on both delete and update.
        _foreignKeysTrickVideoTable.add(new TableInfo.ForeignKey("trick", "NO ACTION", "NO ACTION", Arrays.asList("parent_trick_id"), Arrays.asList("trick_id")));
        final HashSet<TableInfo.Index> _indicesTrickVideoTable = new HashSet<TableInfo.Index>(1);
        // Expected as a non-unique index named after the table and column, matching the CREATE
        // INDEX in createAllTables.
        _indicesTrickVideoTable.add(new TableInfo.Index("index_trick_video_table_parent_trick_id", false, Arrays.asList("parent_trick_id"), Arrays.asList("ASC")));
        final TableInfo _infoTrickVideoTable = new TableInfo("trick_video_table", _columnsTrickVideoTable, _foreignKeysTrickVideoTable, _indicesTrickVideoTable);
        final TableInfo _existingTrickVideoTable = TableInfo.read(_db, "trick_video_table");
        if (!_infoTrickVideoTable.equals(_existingTrickVideoTable)) {
          return new RoomOpenHelper.ValidationResult(false, "trick_video_table(com.selvenex.data.model.trick.db.VideoDbModel).\n"
                  + " Expected:\n" + _infoTrickVideoTable + "\n"
                  + " Found:\n" + _existingTrickVideoTable);
        }
        // string_id is the single key column. The AUTOINCREMENT keyword itself is not among the
        // properties listed here.
        final HashMap<String, TableInfo.Column> _columnsMultiStringDbModel = new HashMap<String, TableInfo.Column>(5);
        _columnsMultiStringDbModel.put("string_id", new TableInfo.Column("string_id", "INTEGER", true, 1, null, 1));
        _columnsMultiStringDbModel.put("en", new TableInfo.Column("en", "TEXT", false, 0, null, 1));
        _columnsMultiStringDbModel.put("ru", new TableInfo.Column("ru", "TEXT", false, 0, null, 1));
        _columnsMultiStringDbModel.put("es", new TableInfo.Column("es", "TEXT", false, 0, null, 1));
        _columnsMultiStringDbModel.put("pt", new TableInfo.Column("pt", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMultiStringDbModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMultiStringDbModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMultiStringDbModel = new TableInfo("MultiStringDbModel", _columnsMultiStringDbModel, _foreignKeysMultiStringDbModel, _indicesMultiStringDbModel);
        final TableInfo _existingMultiStringDbModel = TableInfo.read(_db, "MultiStringDbModel");
        if (!_infoMultiStringDbModel.equals(_existingMultiStringDbModel)) {
          return new RoomOpenHelper.ValidationResult(false, "MultiStringDbModel(com.selvenex.data.model.trick.db.MultiStringDbModel).\n"
                  + " Expected:\n" + _infoMultiStringDbModel + "\n"
                  + " Found:\n" + _existingMultiStringDbModel);
        }
        // The key positions 1 and 2 give the order PRIMARY KEY(trick_id, trick_id_related), as in
        // createAllTables.
        final HashMap<String, TableInfo.Column> _columnsTrickRelations = new HashMap<String, TableInfo.Column>(2);
        _columnsTrickRelations.put("trick_id", new TableInfo.Column("trick_id", "INTEGER", true, 1, null, 1));
        _columnsTrickRelations.put("trick_id_related", new TableInfo.Column("trick_id_related", "INTEGER", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrickRelations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrickRelations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrickRelations = new TableInfo("trick_relations", _columnsTrickRelations, _foreignKeysTrickRelations, _indicesTrickRelations);
        final TableInfo _existingTrickRelations = TableInfo.read(_db, "trick_relations");
        if (!_infoTrickRelations.equals(_existingTrickRelations)) {
          return new RoomOpenHelper.ValidationResult(false, "trick_relations(com.selvenex.data.model.trick.db.relations.TwoTricksRelation).\n"
                  + " Expected:\n" + _infoTrickRelations + "\n"
                  + " Found:\n" + _existingTrickRelations);
        }
        // tag_id here is TEXT, like trick_tag.tag_id, so joins compare text with text.
        final HashMap<String, TableInfo.Column> _columnsTrickTagRelations = new HashMap<String, TableInfo.Column>(2);
        _columnsTrickTagRelations.put("trick_id", new TableInfo.Column("trick_id", "INTEGER", true, 1, null, 1));
        _columnsTrickTagRelations.put("tag_id", new TableInfo.Column("tag_id", "TEXT", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrickTagRelations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrickTagRelations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrickTagRelations = new TableInfo("trick_tag_relations", _columnsTrickTagRelations, _foreignKeysTrickTagRelations, _indicesTrickTagRelations);
        final TableInfo _existingTrickTagRelations = TableInfo.read(_db, "trick_tag_relations");
        if (!_infoTrickTagRelations.equals(_existingTrickTagRelations)) {
          return new RoomOpenHelper.ValidationResult(false, "trick_tag_relations(com.selvenex.data.model.trick.db.relations.TrickToTagsRelation).\n"
                  + " Expected:\n" + _infoTrickTagRelations + "\n"
                  + " Found:\n" + _existingTrickTagRelations);
        }
        // user is checked for its unique index as well as its columns. A file that has the key but
        // lacks index_user_user_id fails validation.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(6);
        _columnsUser.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsUser.put("gcm_token", new TableInfo.Column("gcm_token", "TEXT", false, 0, null, 1));
        _columnsUser.put("photo_url", new TableInfo.Column("photo_url", "TEXT", false, 0, null, 1));
        _columnsUser.put("user_role", new TableInfo.Column("user_role", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(1);
        _indicesUser.add(new TableInfo.Index("index_user_user_id", true, Arrays.asList("user_id"), Arrays.asList("ASC")));
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (!_infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(com.selvenex.data.model.user.database.UserDbModel).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Six required columns with list_id as the key, plus the unique index on list_id that
        // createAllTables builds.
        final HashMap<String, TableInfo.Column> _columnsUserSavedLists = new HashMap<String, TableInfo.Column>(6);
        _columnsUserSavedLists.put("list_id", new TableInfo.Column("list_id", "TEXT", true, 1, null, 1));
        _columnsUserSavedLists.put("parent_user_id", new TableInfo.Column("parent_user_id", "TEXT", true, 0, null, 1));
        _columnsUserSavedLists.put("list_name", new TableInfo.Column("list_name", "TEXT", true, 0, null, 1));
        _columnsUserSavedLists.put("icon_type", new TableInfo.Column("icon_type", "TEXT", true, 0, null, 1));
        _columnsUserSavedLists.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0, null, 1));
        _columnsUserSavedLists.put("trick_ids", new TableInfo.Column("trick_ids", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserSavedLists = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserSavedLists = new HashSet<TableInfo.Index>(1);
        _indicesUserSavedLists.add(new TableInfo.Index("index_user_saved_lists_list_id", true, Arrays.asList("list_id"), Arrays.asList("ASC")));
        final TableInfo _infoUserSavedLists = new TableInfo("user_saved_lists", _columnsUserSavedLists, _foreignKeysUserSavedLists, _indicesUserSavedLists);
        final TableInfo _existingUserSavedLists = TableInfo.read(_db, "user_saved_lists");
        if (!_infoUserSavedLists.equals(_existingUserSavedLists)) {
          return new RoomOpenHelper.ValidationResult(false, "user_saved_lists(com.selvenex.data.model.user.database.SavedListDbModel).\n"
                  + " Expected:\n" + _infoUserSavedLists + "\n"
                  + " Found:\n" + _existingUserSavedLists);
        }
        // A two-column key, user_id at position 1 and trick_id at position 2, with no indices or
        // foreign keys expected.
        final HashMap<String, TableInfo.Column> _columnsUserDoneRelations = new HashMap<String, TableInfo.Column>(2);
        _columnsUserDoneRelations.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
        _columnsUserDoneRelations.put("trick_id", new TableInfo.Column("trick_id", "INTEGER", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserDoneRelations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserDoneRelations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserDoneRelations = new TableInfo("user_done_relations", _columnsUserDoneRelations, _foreignKeysUserDoneRelations, _indicesUserDoneRelations);
        final TableInfo _existingUserDoneRelations = TableInfo.read(_db, "user_done_relations");
        if (!_infoUserDoneRelations.equals(_existingUserDoneRelations)) {
          return new RoomOpenHelper.ValidationResult(false, "user_done_relations(com.selvenex.data.model.user.database.relations.DoneToTrickRelation).\n"
                  + " Expected:\n" + _infoUserDoneRelations + "\n"
                  + " Found:\n" + _existingUserDoneRelations);
        }
        // Mirrors user_done_relations, but keyed by list_id instead of user_id.
        final HashMap<String, TableInfo.Column> _columnsUserListsRelations = new HashMap<String, TableInfo.Column>(2);
        _columnsUserListsRelations.put("list_id", new TableInfo.Column("list_id", "TEXT", true, 1, null, 1));
        _columnsUserListsRelations.put("trick_id", new TableInfo.Column("trick_id", "INTEGER", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserListsRelations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserListsRelations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserListsRelations = new TableInfo("user_lists_relations", _columnsUserListsRelations, _foreignKeysUserListsRelations, _indicesUserListsRelations);
        final TableInfo _existingUserListsRelations = TableInfo.read(_db, "user_lists_relations");
        if (!_infoUserListsRelations.equals(_existingUserListsRelations)) {
          return new RoomOpenHelper.ValidationResult(false, "user_lists_relations(com.selvenex.data.model.user.database.relations.ListToTrickRelation).\n"
                  + " Expected:\n" + _infoUserListsRelations + "\n"
                  + " Found:\n" + _existingUserListsRelations);
        }
        // secondary_match_trick_id is the only nullable column here. Making it NOT NULL in a
        // migration would break the match against this expectation.
        final HashMap<String, TableInfo.Column> _columnsPredictions = new HashMap<String, TableInfo.Column>(3);
        _columnsPredictions.put("prediction_trick_id", new TableInfo.Column("prediction_trick_id", "INTEGER", true, 1, null, 1));
        _columnsPredictions.put("primary_match_trick_id", new TableInfo.Column("primary_match_trick_id", "INTEGER", true, 0, null, 1));
        _columnsPredictions.put("secondary_match_trick_id", new TableInfo.Column("secondary_match_trick_id", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPredictions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPredictions = new HashSet<TableInfo.Index>(1);
        _indicesPredictions.add(new TableInfo.Index("index_predictions_prediction_trick_id", false, Arrays.asList("prediction_trick_id"), Arrays.asList("ASC")));
        final TableInfo _infoPredictions = new TableInfo("predictions", _columnsPredictions, _foreignKeysPredictions, _indicesPredictions);
        final TableInfo _existingPredictions = TableInfo.read(_db, "predictions");
        if (!_infoPredictions.equals(_existingPredictions)) {
          return new RoomOpenHelper.ValidationResult(false, "predictions(com.selvenex.data.model.predictions.database.PredictionDbModel).\n"
                  + " Expected:\n" + _infoPredictions + "\n"
                  + " Found:\n" + _existingPredictions);
        }
        // Sixteen columns, with id at key position 1. Eleven of them are nullable text fields.
        final HashMap<String, TableInfo.Column> _columnsAddressInfo = new HashMap<String, TableInfo.Column>(16);
        _columnsAddressInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAddressInfo.put("admin_area", new TableInfo.Column("admin_area", "TEXT", false, 0, null, 1));
        _columnsAddressInfo.put("sub_admin_area", new TableInfo.Column("sub_admin_area", "TEXT", false, 0, null, 1));
        _columnsAddressInfo.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, 1));
        _columnsAddressInfo.put("sub_locality", new TableInfo.Column("sub_locality", "TEXT", false, 0, null, 1));
        _columnsAddressInfo.put("thoroughfare", new TableInfo.Column("thoroughfare", "TEXT", false, 0, null, 1));
        _columnsAddressInfo.put("sub_thoroughfare", new TableInfo.Column("sub_thoroughfare", "TEXT", false, 0, null, 1));
        _columnsAddressInfo.put("feature_name", new TableInfo.Column("feature_name", "TEXT", false, 0, null, 1));
        _columnsAddressInfo.put("premises", new TableInfo.Column("premises", "TEXT", false, 0, null, 1));
        _columnsAddressInfo.put("postal_code", new TableInfo.Column("postal_code", "TEXT", false, 0, null, 1));
        _columnsAddressInfo.put("country_code", new TableInfo.Column("country_code", "TEXT", false, 0, null, 1));
        _columnsAddressInfo.put("country_name", new TableInfo.Column("country_name", "TEXT", false, 0, null, 1));
        _columnsAddressInfo.put("tech_name", new TableInfo.Column("tech_name", "TEXT", true, 0, null, 1));
        _columnsAddressInfo.put("locale", new TableInfo.Column("locale", "TEXT", true, 0, null, 1));
        _columnsAddressInfo.put("coordinate_latitude", new TableInfo.Column("coordinate_latitude", "REAL", true, 0, null, 1));
        _columnsAddressInfo.put("coordinate_longitude", new TableInfo.Column("coordinate_longitude", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddressInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddressInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddressInfo = new TableInfo("address_info", _columnsAddressInfo, _foreignKeysAddressInfo, _indicesAddressInfo);
        final TableInfo _existingAddressInfo = TableInfo.read(_db, "address_info");
        if (!_infoAddressInfo.equals(_existingAddressInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "address_info(com.selvenex.data.model.maps.db.AddressInfoDbModel).\n"
                  + " Expected:\n" + _infoAddressInfo + "\n"
                  + " Found:\n" + _existingAddressInfo);
        }
        // All five city columns are required, and city_id is the key.
        final HashMap<String, TableInfo.Column> _columnsCityInfo = new HashMap<String, TableInfo.Column>(5);
        _columnsCityInfo.put("city_id", new TableInfo.Column("city_id", "INTEGER", true, 1, null, 1));
        _columnsCityInfo.put("city_name", new TableInfo.Column("city_name", "TEXT", true, 0, null, 1));
        _columnsCityInfo.put("localized_city_name", new TableInfo.Column("localized_city_name", "TEXT", true, 0, null, 1));
        _columnsCityInfo.put("coordinate_latitude", new TableInfo.Column("coordinate_latitude", "REAL", true, 0, null, 1));
        _columnsCityInfo.put("coordinate_longitude", new TableInfo.Column("coordinate_longitude", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCityInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCityInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCityInfo = new TableInfo("city_info", _columnsCityInfo, _foreignKeysCityInfo, _indicesCityInfo);
        final TableInfo _existingCityInfo = TableInfo.read(_db, "city_info");
        if (!_infoCityInfo.equals(_existingCityInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "city_info(com.selvenex.data.model.maps.db.CityInfoDbModel).\n"
                  + " Expected:\n" + _infoCityInfo + "\n"
                  + " Found:\n" + _existingCityInfo);
        }
        // Fifteen columns. The boolean-like show_poster and verified are required INTEGER columns,
        // while has_international_delivery is a nullable INTEGER.
        final HashMap<String, TableInfo.Column> _columnsPlaces = new HashMap<String, TableInfo.Column>(15);
        _columnsPlaces.put("place_id", new TableInfo.Column("place_id", "TEXT", true, 1, null, 1));
        _columnsPlaces.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsPlaces.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsPlaces.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
        _columnsPlaces.put("created_by", new TableInfo.Column("created_by", "TEXT", true, 0, null, 1));
        _columnsPlaces.put("marker_type", new TableInfo.Column("marker_type", "TEXT", true, 0, null, 1));
        _columnsPlaces.put("place_type", new TableInfo.Column("place_type", "TEXT", true, 0, null, 1));
        _columnsPlaces.put("show_poster", new TableInfo.Column("show_poster", "INTEGER", true, 0, null, 1));
        _columnsPlaces.put("verified", new TableInfo.Column("verified", "INTEGER", true, 0, null, 1));
        _columnsPlaces.put("coordinate_latitude", new TableInfo.Column("coordinate_latitude", "REAL", true, 0, null, 1));
        _columnsPlaces.put("coordinate_longitude", new TableInfo.Column("coordinate_longitude", "REAL", true, 0, null, 1));
        _columnsPlaces.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsPlaces.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0, null, 1));
        _columnsPlaces.put("votes", new TableInfo.Column("votes", "INTEGER", false, 0, null, 1));
        _columnsPlaces.put("has_international_delivery", new TableInfo.Column("has_international_delivery", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaces = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaces = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaces = new TableInfo("places", _columnsPlaces, _foreignKeysPlaces, _indicesPlaces);
        final TableInfo _existingPlaces = TableInfo.read(_db, "places");
        if (!_infoPlaces.equals(_existingPlaces)) {
          return new RoomOpenHelper.ValidationResult(false, "places(com.selvenex.data.model.maps.db.PlaceDbModel).\n"
                  + " Expected:\n" + _infoPlaces + "\n"
                  + " Found:\n" + _existingPlaces);
        }
        // progress_millis is REAL, while progress and viewed_at are INTEGER. A type change on any
        // of them shows up as a mismatch here.
        final HashMap<String, TableInfo.Column> _columnsVideoProgress = new HashMap<String, TableInfo.Column>(5);
        _columnsVideoProgress.put("video_id", new TableInfo.Column("video_id", "TEXT", true, 1, null, 1));
        _columnsVideoProgress.put("trick_id", new TableInfo.Column("trick_id", "INTEGER", true, 0, null, 1));
        _columnsVideoProgress.put("progress_millis", new TableInfo.Column("progress_millis", "REAL", true, 0, null, 1));
        _columnsVideoProgress.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, 1));
        _columnsVideoProgress.put("viewed_at", new TableInfo.Column("viewed_at", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoProgress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoProgress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoProgress = new TableInfo("video_progress", _columnsVideoProgress, _foreignKeysVideoProgress, _indicesVideoProgress);
        final TableInfo _existingVideoProgress = TableInfo.read(_db, "video_progress");
        if (!_infoVideoProgress.equals(_existingVideoProgress)) {
          return new RoomOpenHelper.ValidationResult(false, "video_progress(com.selvenex.data.model.videos.database.VideoProgressDbModel).\n"
                  + " Expected:\n" + _infoVideoProgress + "\n"
                  + " Found:\n" + _existingVideoProgress);
        }
        // The key is city_name, and every other column is required.
        final HashMap<String, TableInfo.Column> _columnsWeatherInfo = new HashMap<String, TableInfo.Column>(7);
        _columnsWeatherInfo.put("city_name", new TableInfo.Column("city_name", "TEXT", true, 1, null, 1));
        _columnsWeatherInfo.put("degrees", new TableInfo.Column("degrees", "INTEGER", true, 0, null, 1));
        _columnsWeatherInfo.put("degrees_feels_like", new TableInfo.Column("degrees_feels_like", "INTEGER", true, 0, null, 1));
        _columnsWeatherInfo.put("weather_description", new TableInfo.Column("weather_description", "TEXT", true, 0, null, 1));
        _columnsWeatherInfo.put("unit", new TableInfo.Column("unit", "TEXT", true, 0, null, 1));
        _columnsWeatherInfo.put("weather_type", new TableInfo.Column("weather_type", "TEXT", true, 0, null, 1));
        _columnsWeatherInfo.put("is_windy", new TableInfo.Column("is_windy", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWeatherInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWeatherInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWeatherInfo = new TableInfo("weather_info", _columnsWeatherInfo, _foreignKeysWeatherInfo, _indicesWeatherInfo);
        final TableInfo _existingWeatherInfo = TableInfo.read(_db, "weather_info");
        if (!_infoWeatherInfo.equals(_existingWeatherInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "weather_info(com.selvenex.data.model.weather.database.WeatherDbModel).\n"
                  + " Expected:\n" + _infoWeatherInfo + "\n"
                  + " Found:\n" + _existingWeatherInfo);
        }
        // update_timestamp alone is the key, and both the trick_ids and category texts are
        // required.
        final HashMap<String, TableInfo.Column> _columnsMastery = new HashMap<String, TableInfo.Column>(3);
        _columnsMastery.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 1, null, 1));
        _columnsMastery.put("trick_ids", new TableInfo.Column("trick_ids", "TEXT", true, 0, null, 1));
        _columnsMastery.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMastery = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMastery = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMastery = new TableInfo("mastery", _columnsMastery, _foreignKeysMastery, _indicesMastery);
        final TableInfo _existingMastery = TableInfo.read(_db, "mastery");
        if (!_infoMastery.equals(_existingMastery)) {
          return new RoomOpenHelper.ValidationResult(false, "mastery(com.selvenex.data.model.mastery.database.MasteryDbModel).\n"
                  + " Expected:\n" + _infoMastery + "\n"
                  + " Found:\n" + _existingMastery);
        }
        // trick_id has key position 0 and repetition_timestamp has position 1, so the key is the
        // timestamp alone. A composite key would fail this check.
        final HashMap<String, TableInfo.Column> _columnsMasteryRepetition = new HashMap<String, TableInfo.Column>(2);
        _columnsMasteryRepetition.put("trick_id", new TableInfo.Column("trick_id", "INTEGER", true, 0, null, 1));
        _columnsMasteryRepetition.put("repetition_timestamp", new TableInfo.Column("repetition_timestamp", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMasteryRepetition = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMasteryRepetition = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMasteryRepetition = new TableInfo("mastery_repetition", _columnsMasteryRepetition, _foreignKeysMasteryRepetition, _indicesMasteryRepetition);
        final TableInfo _existingMasteryRepetition = TableInfo.read(_db, "mastery_repetition");
        if (!_infoMasteryRepetition.equals(_existingMasteryRepetition)) {
          return new RoomOpenHelper.ValidationResult(false, "mastery_repetition(com.selvenex.data.model.mastery.database.MasteryRepetitionDbModel).\n"
                  + " Expected:\n" + _infoMasteryRepetition + "\n"
                  + " Found:\n" + _existingMasteryRepetition);
        }
        // category is the text key, and trick_ids holds that category's ids as text.
        final HashMap<String, TableInfo.Column> _columnsMetaCategoriesTable = new HashMap<String, TableInfo.Column>(2);
        _columnsMetaCategoriesTable.put("category", new TableInfo.Column("category", "TEXT", true, 1, null, 1));
        _columnsMetaCategoriesTable.put("trick_ids", new TableInfo.Column("trick_ids", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMetaCategoriesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMetaCategoriesTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMetaCategoriesTable = new TableInfo("meta_categories_table", _columnsMetaCategoriesTable, _foreignKeysMetaCategoriesTable, _indicesMetaCategoriesTable);
        final TableInfo _existingMetaCategoriesTable = TableInfo.read(_db, "meta_categories_table");
        if (!_infoMetaCategoriesTable.equals(_existingMetaCategoriesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "meta_categories_table(com.selvenex.data.model.trick.db.TrickIdsInCategoryDbModel).\n"
                  + " Expected:\n" + _infoMetaCategoriesTable + "\n"
                  + " Found:\n" + _existingMetaCategoriesTable);
        }
        // The composite key is trick_id at position 1 and locale at position 2. text and auto are
        // required.
        final HashMap<String, TableInfo.Column> _columnsTrickDescription = new HashMap<String, TableInfo.Column>(4);
        _columnsTrickDescription.put("trick_id", new TableInfo.Column("trick_id", "INTEGER", true, 1, null, 1));
        _columnsTrickDescription.put("locale", new TableInfo.Column("locale", "TEXT", true, 2, null, 1));
        _columnsTrickDescription.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
        _columnsTrickDescription.put("auto", new TableInfo.Column("auto", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrickDescription = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrickDescription = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrickDescription = new TableInfo("trick_description", _columnsTrickDescription, _foreignKeysTrickDescription, _indicesTrickDescription);
        final TableInfo _existingTrickDescription = TableInfo.read(_db, "trick_description");
        if (!_infoTrickDescription.equals(_existingTrickDescription)) {
          return new RoomOpenHelper.ValidationResult(false, "trick_description(com.selvenex.data.model.trick.db.TrickDescriptionDbModel).\n"
                  + " Expected:\n" + _infoTrickDescription + "\n"
                  + " Found:\n" + _existingTrickDescription);
        }
        // Reached only when all twenty tables match. The null message is used only in the true
        // case.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "41652c3702b2621c343b29d2e8ec851d", "b0089d8ed44deecf3becff4815a00e4a");
    // The helper configuration carries the context, the file name from the Room configuration and
    // the RoomOpenHelper as its callback, so every lifecycle event from the SQLite layer goes
    // through the delegate above. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The open helper factory comes from the Room configuration, so the SQLite layer can be
    // swapped without changing this method.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Returns an empty list, so Room registers no automatic migrations here and the spec map
   * argument is not read.
   */
  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  // Maps each DAO type to the type converters it needs.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Room uses this map to find the converter classes each DAO implementation needs. Each DAO
    // interface maps to the list its implementation reports.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TrickDao.class, TrickDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TagDao.class, TagDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VideoDao.class, VideoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AddressDao.class, AddressDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MasteryDao.class, MasteryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PredictionDao.class, PredictionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlacesDao.class, PlacesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Returns a new empty set on each call, so Room requires no auto-migration spec instances from
   * the builder.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }
}
