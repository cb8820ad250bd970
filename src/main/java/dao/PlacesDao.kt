package dao

import androidx.room.Dao

/**
 * Handed out by AppDatabase; no caller queries it yet, so it declares no query.
 */
@Dao
interface PlacesDao
