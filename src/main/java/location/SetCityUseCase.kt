package location

import com.selvenex.data.model.maps.db.CityInfoDbModel
import com.selvenex.data.model.maps.db.CoordinateDbModel
import com.selvenex.domain.model.cities.AddressInfo
import dao.AddressDao
import io.reactivex.Completable
import javax.inject.Inject

/**
 * Makes an address the current city, in place of the one stored before: its tech name and its
 * locality (the tech name where it has none) at its coordinate.
 */
class SetCityUseCase @Inject constructor(
    private val addressDao: AddressDao
) {

    fun setCurrentCity(address: AddressInfo): Completable =
        addressDao.saveCurrentCity(
            CityInfoDbModel(
                cityName = address.techName,
                localizedCityName = address.locality ?: address.techName,
                coordinate = CoordinateDbModel(address.coordinate.lat, address.coordinate.lng)
            )
        )
}
