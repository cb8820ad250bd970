/*
 * Defines the screen side of the create place form: the presenter binds the form, places the map
 * and marker, shows field errors and progress, and closes the screen.
 */
package z7

import com.selvenex.domain.model.maps.Coordinate
import moxy.MvpView
import y7.CreatePlaceField
import y7.CreatePlaceUiModel

interface CreatePlaceView : MvpView {

    fun bindUiModel(uiModel: CreatePlaceUiModel)

    fun showMapAt(title: String, coordinate: Coordinate, zoomLevel: Float)

    fun showMarker(coordinate: Coordinate, iconRes: Int)

    fun showErrors(errors: Map<CreatePlaceField, CharSequence?>)

    fun showProgress()

    fun hideProgress()

    fun closeScreen()
}
