/*
 * Records PlacesMapView calls as Moxy commands: setup, markers, places state, city, focus and
 * icons each keep their newest call under their own tag, while camera moves and zoom share
 * "camera" and run once. The private apply builds the command, lets the strategy record it, and
 * runs it on attached views.
 */
package mapview

import com.selvenex.domain.model.maps.Coordinate
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy
import placesinfo.PlacesInfo
import placesmodel.PlacesMapUiModel
import uimodels.PlaceCardUiModel
import uimodels.PlaceMarkerUiModel

/** Commands with one tag replace each other, so a re-attached view gets only the latest of each. */
class PlacesMapViewState : MvpViewState<PlacesMapView>(), PlacesMapView {

    override fun setupMap(uiModel: PlacesMapUiModel) = apply("setup", AddToEndSingleTagStrategy::class.java) { it.setupMap(uiModel) }

    override fun setPlaceMarkers(placeMarkers: List<PlaceMarkerUiModel>) =
        apply("markers", AddToEndSingleTagStrategy::class.java) { it.setPlaceMarkers(placeMarkers) }

    override fun moveCamera(coordinate: Coordinate, zoom: Float) =
        apply("camera", OneExecutionStateStrategy::class.java) { it.moveCamera(coordinate, zoom) }

    override fun showPlacesState(state: PlacesInfo) = apply("places", AddToEndSingleTagStrategy::class.java) { it.showPlacesState(state) }

    /**
     * Zoom, like moveCamera, is one-shot, so a re-attached view does not replay it.
     */
    override fun zoomTo(zoom: Float) = apply("camera", OneExecutionStateStrategy::class.java) { it.zoomTo(zoom) }

    override fun showCity(cityName: String?) = apply("city", AddToEndSingleTagStrategy::class.java) { it.showCity(cityName) }

    override fun focusPlaceCard(placeCard: PlaceCardUiModel, previous: PlaceCardUiModel?) =
        apply("focus", AddToEndSingleTagStrategy::class.java) { it.focusPlaceCard(placeCard, previous) }

    /**
     * "icons" is a tag apart from "markers", so the marker list and the shown numbers are each
     * kept once without replacing each other.
     */
    override fun showMarkers(placeMarkers: Map<String, Int>, isSmallZoom: Boolean) =
        apply("icons", AddToEndSingleTagStrategy::class.java) { it.showMarkers(placeMarkers, isSmallZoom) }

    /** Keeps the command by its strategy and runs it on every attached view. */
    private fun apply(tag: String, strategy: Class<out StateStrategy>, call: (PlacesMapView) -> Unit) {
        val command = object : ViewCommand<PlacesMapView>(tag, strategy) {
            override fun apply(view: PlacesMapView) = call(view)
        }
        viewCommands.beforeApply(command)
        // With no view attached the call stops here, already stored by its strategy until a view
        // attaches.
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }
}
