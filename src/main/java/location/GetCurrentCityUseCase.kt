/*
 * Reads the stored current city through the address DAO and turns the stored row into a domain
 * CityInfo with a fresh Coordinate.
 */
package location

import androidx.room.EmptyResultSetException
import com.selvenex.domain.model.cities.CityInfo
import com.selvenex.domain.model.maps.Coordinate
import dao.AddressDao
import errors.CityNotFoundException
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/** The stored current city, read off the main thread; fails with CityNotFoundException while none is stored. */
class GetCurrentCityUseCase @Inject constructor(
    private val addressDao: AddressDao
) {

    /**
     * Room's Single queries fail with EmptyResultSetException when no row matches, and that error
     * becomes CityNotFoundException. Any other error passes through unchanged.
     */
    fun getCurrentCity(): Single<CityInfo> =
        addressDao.getCurrentCity()
            .subscribeOn(Schedulers.io())
            .map { CityInfo(it.cityName, it.localizedCityName, Coordinate(it.coordinate.lat, it.coordinate.lng)) }
            .onErrorResumeNext { error: Throwable ->
                Single.error(if (error is EmptyResultSetException) CityNotFoundException() else error)
            }
}
