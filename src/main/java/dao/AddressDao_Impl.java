/*
 * Stores and reads the app's current city through Room. saveCurrentCity defers an INSERT OR
 * REPLACE into city_info until the returned Completable is subscribed. getCurrentCity builds a
 * Single that reads the first row and rebuilds the city with its nested coordinate. Both use the
 * one RoomDatabase passed to the constructor. The read statement is kept for repeated
 * subscriptions and goes back to Room's pool only when its callable is finalized.
 */
package dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvenex.data.model.maps.db.CityInfoDbModel;
import com.selvenex.data.model.maps.db.CoordinateDbModel;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implementation of AddressDao against the city_info table of AppDatabase_Impl. The write runs when
 * the returned Completable is subscribed, in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AddressDao_Impl implements AddressDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CityInfoDbModel> __insertionAdapterOfCityInfoDbModel;

  public AddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO. Each insert binds the city's id, its two names and the coordinate's
    // latitude and longitude into the five placeholders, in the column order of the INSERT.
    this.__insertionAdapterOfCityInfoDbModel = new EntityInsertionAdapter<CityInfoDbModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `city_info` (`city_id`,`city_name`,`localized_city_name`,`coordinate_latitude`,`coordinate_longitude`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CityInfoDbModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getCityName());
        stmt.bindString(3, value.getLocalizedCityName());
        // The coordinate is flattened into two columns here and rebuilt from the same two columns
        // in getCurrentCity, so both sides must change together.
        stmt.bindDouble(4, value.getCoordinate().getLat());
        stmt.bindDouble(5, value.getCoordinate().getLng());
      }
    };
  }

  @Override
  public Completable saveCurrentCity(final CityInfoDbModel city) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The transaction opens only on subscription. endTransaction in finally commits when
        // setTransactionSuccessful was reached, and rolls back if the insert threw, in which case
        // the Completable errors.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCityInfoDbModel.insert(city);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<CityInfoDbModel> getCurrentCity() {
    final String _sql = "SELECT * FROM city_info LIMIT 1";
    // No argument is bound. The statement is acquired from Room's pool once and reused by every
    // subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<CityInfoDbModel>() {
      @Override
      public CityInfoDbModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "city_name");
          final int _cursorIndexOfLocalizedCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "localized_city_name");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinate_latitude");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinate_longitude");
          final CityInfoDbModel _result;
          // Only the first row is read; with LIMIT 1 there is at most one.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpCityName;
            _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            final String _tmpLocalizedCityName;
            _tmpLocalizedCityName = _cursor.getString(_cursorIndexOfLocalizedCityName);
            final CoordinateDbModel _tmpCoordinate;
            _tmpCoordinate = new CoordinateDbModel(_cursor.getDouble(_cursorIndexOfLat), _cursor.getDouble(_cursorIndexOfLng));
            _result = new CityInfoDbModel(_tmpId,_tmpCityName,_tmpLocalizedCityName,_tmpCoordinate);
          } else {
            _result = null;
          }
          // An empty table ends here. The exception makes the Single emit an error instead of a
          // null value, which RxJava does not allow as an emission.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement once the callable is garbage collected, after which no
        // subscription can run it again.
        _statement.release();
      }
    });
  }

  // No converter has to be provided through the database builder.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
