/*
 * Lists the calls a presenter makes to the places map screen: setup, markers, camera, places
 * state, city, card focus and marker numbers.
 */
package mapview

import com.selvenex.domain.model.maps.Coordinate
import moxy.MvpView
import placesinfo.PlacesInfo
import placesmodel.PlacesMapUiModel
import uimodels.PlaceCardUiModel
import uimodels.PlaceMarkerUiModel

/**
 * PlacesMapViewState implements it to record each call for views that attach later.
 */
interface PlacesMapView : MvpView {

    fun setupMap(uiModel: PlacesMapUiModel)

    fun setPlaceMarkers(placeMarkers: List<PlaceMarkerUiModel>)

    fun moveCamera(coordinate: Coordinate, zoom: Float)

    fun showPlacesState(state: PlacesInfo)

    fun zoomTo(zoom: Float)

    fun showCity(cityName: String?)

    fun focusPlaceCard(placeCard: PlaceCardUiModel, previous: PlaceCardUiModel?)

    /** Marker keys with the number each marker shows, small when zoomed out. */
    fun showMarkers(placeMarkers: Map<String, Int>, isSmallZoom: Boolean)
}
