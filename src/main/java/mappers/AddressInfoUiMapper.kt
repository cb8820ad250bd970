package mappers

import com.selvenex.domain.model.cities.AddressInfo
import javax.inject.Inject
import model.AddressUiModel

/** Found addresses as items: the street and number, then the city and country, where known. */
class AddressInfoUiMapper @Inject constructor() {

    fun map(addresses: List<AddressInfo>): List<AddressUiModel> = addresses.map { info ->
        val street = listOfNotNull(info.thoroughfare, info.subThoroughfare).joinToString(" ")
        val text = listOfNotNull(street.ifEmpty { null }, info.locality, info.countryName).joinToString(", ")
        AddressUiModel(text.ifEmpty { info.techName }, info)
    }
}
