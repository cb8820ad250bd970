package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.selvenex.data.model.maps.db.CityInfoDbModel
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The current city (table city_info): one row, under the model's default id, replaced when another
 * city is set.
 */
@Dao
interface AddressDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveCurrentCity(city: CityInfoDbModel): Completable

    // Fails with EmptyResultSetException when no city is stored.
    @Query("SELECT * FROM city_info LIMIT 1")
    fun getCurrentCity(): Single<CityInfoDbModel>
}
