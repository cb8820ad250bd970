/*
 * The view contract of the address select map. Through it the presenter sets the limit, empty and
 * search hints, shows the current location, moves the camera, shows the picked address or point,
 * and opens their info with a command.
 */
package contract

import com.selvenex.domain.model.maps.Coordinate
import commands.OpenAddressInfoCommand
import commands.OpenCoordinateInfoCommand
import model.AddressUiModel
import model.CoordinateUiModel
import moxy.MvpView

interface AddressSelectMapView : MvpView {

    fun setLimitHint(message: String)

    fun showCurrentLocation(coordinate: Coordinate)

    fun moveCamera(coordinate: Coordinate, zoom: Float)

    fun showEmptyHint(text: String)

    fun showSearchHint(text: String)

    fun showAddressItem(uiModel: AddressUiModel)

    fun showCoordinateItem(uiModel: CoordinateUiModel)

    fun openAddressInfo(command: OpenAddressInfoCommand)

    fun openCoordinateInfo(command: OpenCoordinateInfoCommand)
}
