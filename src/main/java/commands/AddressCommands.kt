package commands

import com.selvenex.domain.model.cities.AddressInfo
import com.selvenex.domain.model.maps.Coordinate

/** The address picked on the address select map. */
data class OpenAddressInfoCommand(val info: AddressInfo)

/** The point picked on the address select map. */
data class OpenCoordinateInfoCommand(val coordinate: Coordinate)
