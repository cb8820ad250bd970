package dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Implementation of AddressDao, built by AppDatabase_Impl. The DAO declares no query yet, so it only
 * keeps the database it was built for.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AddressDao_Impl implements AddressDao {
  private final RoomDatabase __db;

  public AddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  // No converter has to be provided through the database builder.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
