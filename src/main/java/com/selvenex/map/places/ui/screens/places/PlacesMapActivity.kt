/*
 * Shows places on a Google map inside an activity that serves as the PlacesMapView for
 * PlacesMapPresenter. initMap loads the map asynchronously and pushes it into mapSubject. render
 * and showMarkers subscribe to that subject, so work asked for before the map exists runs once it
 * arrives, while the camera calls read its current value and do nothing until then. Each marker is
 * keyed and tagged with the same "id|type" string, which lets marker clicks and later icon updates
 * find the right place. The presenter drives the screen through the overrides at the bottom.
 */
package com.selvenex.map.places.ui.screens.places

import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import base.BaseActivity
import com.selvenex.domain.model.maps.Coordinate
import com.selvenex.domain.model.maps.CoordinateBounds
import com.selvenex.domain.model.maps.PlaceType
import com.selvenex.map.places.ui.widget.compose.CityInfoCardView
import com.selvenex.map.places.ui.widget.compose.LegendButtonView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Provider
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import navigation.ScreenKey
import navigation.extractArgs
import places.R
import mapview.PlacesMapView
import placesinfo.PlacesInfo
import screens.PlacesInitParams
import uimodels.PlaceCardUiModel
import uimodels.PlaceMarkerUiModel
import placesmodel.PlacesMapUiModel
import placesmodel.ZoomedPlaceState
import rx.subscribeOnNext
import uikit.R as UiKitR
import com.selvenex.baseui.utils.MarkerBitmapProvider
import h7.bindView
import h7.dpToPx
import utils.doOnTopInset
import uiutils.setMargins
import extensions.onClick
import uiutils.toCoordinate
import uiutils.toCoordinateBounds
import extensions.toLatLng

class PlacesMapActivity : BaseActivity(R.layout.activity_places_map), PlacesMapView {

    companion object : ScreenKey() {
        override fun getActivityClass(): Class<*> = PlacesMapActivity::class.java
    }

    @InjectPresenter
    internal lateinit var presenter: PlacesMapPresenter

    @Inject
    internal lateinit var provider: Provider<PlacesMapPresenter>

    @Inject
    internal lateinit var markerBitmapCreator: MarkerBitmapProvider

    /**
     * Replaced as a whole by showMarkers; until then it is empty, so icon updates find no markers
     * and change nothing.
     */
    private var markersById: Map<String, Marker> = mutableMapOf()

    /**
     * Holds the map once it is ready and replays it to each later subscriber; its value stays null
     * until getMapAsync delivers the map.
     */
    private val mapSubject: BehaviorSubject<GoogleMap> = BehaviorSubject.create()

    private val rootView: View by bindView(R.id.root)
    private val legendButtonView: LegendButtonView by bindView(R.id.legend_button)
    private val myLocationButton: View by bindView(R.id.my_location_button)
    private val addPlaceButton: View by bindView(R.id.add_place_button)
    private val searchView: View by bindView(R.id.search)
    private val mapFrame: View by bindView(R.id.map_frame)
    private val mapOverlay: View by bindView(R.id.map_overlay)
    private val cityInfoCardView: CityInfoCardView by bindView(R.id.city_info_card)

    // Bounds of the map area between the top of the map frame and the bottom overlay
    private fun computeVisibleBounds(map: GoogleMap): CoordinateBounds {
        // Top-right corner: x is the frame's width and y sits 16 dp below the frame's top.
        val topPoint = Point(mapFrame.width, (mapFrame.y + 16.dpToPx()).toInt())
        // Bottom-left corner: x is the frame's x and y is the top of the overlay, which leaves the
        // overlay's area out.
        val bottomPoint = Point(mapFrame.x.toInt(), mapOverlay.y.toInt())

        // The builder spans every included point, so the two corners form valid bounds whichever
        // way the projection orders them.
        return LatLngBounds.builder()
            .include(map.projection.fromScreenLocation(topPoint))
            .include(map.projection.fromScreenLocation(bottomPoint))
            .build()
            .toCoordinateBounds()
    }

    private fun initMap() {
        (supportFragmentManager.findFragmentById(R.id.map_frame) as? SupportMapFragment)?.getMapAsync { googleMap ->
            MapsInitializer.initialize(this)
            // Style and button settings are applied before the map is emitted, so every subscriber
            // receives an already configured map.
            googleMap.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    this,
                    UiKitR.raw.map_style,
                ),
            )
            googleMap.uiSettings.isMapToolbarEnabled = false
            googleMap.uiSettings.isMyLocationButtonEnabled = false
            mapSubject.onNext(googleMap)
        }
    }

    private fun setupMap(
        map: GoogleMap,
        uiModel: PlacesMapUiModel,
    ) {
        // moveCamera jumps without animation, so the first position reported below matches
        // uiModel.center and uiModel.zoom.
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(uiModel.center.toLatLng(), uiModel.zoom)
        map.moveCamera(cameraUpdate)
        // The snippet carries the marker key. Returning true marks the click as handled, so the
        // map neither opens an info window nor recenters on the marker.
        map.setOnMarkerClickListener { marker ->
            val placeId = marker.snippet.orEmpty().extractPlaceId()
            val placeType = marker.snippet.orEmpty().parsePlaceType()

            uiModel.onMarkerClick?.invoke(placeId, placeType)

            true
        }

        // Reports the starting position at once, because the move listener is attached after
        // moveCamera and does not see that first jump.
        uiModel.onCameraMove?.invoke(uiModel.zoom, uiModel.center, computeVisibleBounds(map))

        map.setOnCameraMoveListener {
            val newZoom = map.cameraPosition.zoom
            uiModel.onCameraMove?.invoke(
                newZoom,
                map.cameraPosition.target.toCoordinate(),
                computeVisibleBounds(map),
            )
        }
    }

    private fun String.parsePlaceType(): PlaceType {
        // The second group is the text after the last pipe, so "a|b|X" gives "X". With no pipe the
        // result is empty, and valueOf then throws IllegalArgumentException, as it does for any
        // name that is not a PlaceType constant.
        val typeStr = Regex("(.+)\\|(.+)").find(this)?.groupValues?.getOrNull(2).orEmpty()
        return PlaceType.valueOf(typeStr)
    }

    fun updateMarkerIcons(
        markers: Map<String, Int>,
        compact: Boolean,
    ) {
        // Keys are marker keys in the "id|type" form, and keys with no marker on the map are
        // skipped. compact selects COMPACT icons; otherwise MEDIUM is used.
        markers.forEach { (marker, count) ->
            markersById[marker]?.setIcon(
                markerBitmapCreator.createIcon(
                    markerSize = if (compact) MarkerBitmapProvider.MarkerSize.COMPACT else MarkerBitmapProvider.MarkerSize.MEDIUM,
                    countText = count,
                ),
            )
        }
    }

    @ProvidePresenter
    fun providePresenter(): PlacesMapPresenter {
        // Moxy calls this to build the presenter. The screen arguments must be PlacesInitParams,
        // or the cast throws ClassCastException.
        return provider.get().apply {
            setInitParams(extractArgs(this@PlacesMapActivity) as PlacesInitParams)
        }
    }

    fun moveToMyLocation(
        myLocation: Coordinate,
        zoom: Float,
    ) {
        // Runs only once the map exists; before that the whole call is dropped, including the
        // presenter update.
        mapSubject.value?.apply {
            presenter.setMyLocation(myLocation)
            // Turns on the map's own location layer, which the Maps SDK permits only after
            // location permission has been granted.
            setMyLocationEnabled(true)
            animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    myLocation.toLatLng(),
                    zoom,
                ),
            )
        }
    }

    fun updateZoomedPlaces(
        newZoomedInPlace: ZoomedPlaceState,
        previous: ZoomedPlaceState?,
    ) {
        // Enlarges the newly focused marker to BIG and returns the previous one to MEDIUM. If both
        // point at the same marker, the second call runs last and the marker ends up MEDIUM.
        markersById[newZoomedInPlace.placeId.buildMarkerKey(newZoomedInPlace.placeType)]?.setIcon(
            markerBitmapCreator.createIcon(
                markerSize = MarkerBitmapProvider.MarkerSize.BIG,
                countText = newZoomedInPlace.count,
            ),
        )

        previous?.let { zoomed ->
            markersById[zoomed.placeId.buildMarkerKey(zoomed.placeType)]?.setIcon(
                markerBitmapCreator.createIcon(
                    markerSize = MarkerBitmapProvider.MarkerSize.MEDIUM,
                    countText = zoomed.count,
                ),
            )
        }
    }

    fun showPlacesInfo(placesInfo: PlacesInfo) {
        cityInfoCardView.placesInfo = placesInfo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        rootView.onClick { onBackPressed() }
        // Moves the root and the legend button down by the top inset on top of their layout
        // margins and keeps the other three sides; a view without MarginLayoutParams starts from
        // 0.
        rootView.doOnTopInset { topInset ->
            rootView.setMargins(
                top = ((rootView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + topInset,
                left = (rootView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                right = (rootView.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                bottom = (rootView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
            )

            legendButtonView.setMargins(
                top = ((legendButtonView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + topInset,
                left = (legendButtonView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                right = (legendButtonView.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                bottom = (legendButtonView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
            )
        }

        initMap()
    }

    fun render(uiModel: PlacesMapUiModel) {
        // Each click reads the live camera target and falls back to uiModel.center while the map
        // is not ready.
        myLocationButton.onClick {
            val mapLocation = mapSubject.value?.cameraPosition?.target?.toCoordinate()
            uiModel.onMapCenterChanged?.invoke(mapLocation ?: uiModel.center)
        }

        legendButtonView.onClick = uiModel.onLegendClick

        addPlaceButton.onClick {
            uiModel.onAddPlaceClick?.invoke(mapSubject.value?.cameraPosition?.target?.toCoordinate() ?: uiModel.center)
        }

        searchView.onClick {
            uiModel.onSearchClick?.invoke()
        }

        // Each call adds a new subscription, which runs setupMap now if the map is ready, or later
        // when it is emitted. setupMap replaces the click and camera listeners with ones bound to
        // this uiModel.
        compositeDisposable.add(
            mapSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOnNext { map -> setupMap(map, uiModel) },
        )
    }

    fun showMarkers(markers: List<PlaceMarkerUiModel>) {
        compositeDisposable.add(
            mapSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOnNext { map ->
                    map.clear()
                    // Key and snippet are the same string, so the click listener can decode the id
                    // and type. For duplicate keys, associate keeps the last marker; earlier ones
                    // stay drawn but are no longer tracked.
                    markersById = markers.associate { place ->
                        place.placeId.buildMarkerKey(
                            place.placeType,
                        ) to map.addMarker(
                            MarkerOptions()
                                .icon(
                                    markerBitmapCreator.createIcon(
                                        markerSize = MarkerBitmapProvider.MarkerSize.MEDIUM,
                                        countText = place.count,
                                    ),
                                ).position(place.coordinate.toLatLng())
                                .snippet(
                                    place.placeId.buildMarkerKey(
                                        place.placeType,
                                    ),
                                ),
                        )
                    }
                },
        )
    }

    private fun String.extractPlaceId(): String {
        // The greedy first group takes everything before the last pipe, so an id containing a pipe
        // stays whole; with no match the result is an empty string.
        return Regex("(.+)\\|(.+)").find(this)?.groupValues?.getOrNull(1).orEmpty()
    }

    // Marker key and snippet format: "<placeId>|<placeType>"
    private fun String.buildMarkerKey(placeType: PlaceType): String {
        // PlaceType is written with toString, which for an enum returns its name unless
        // overridden; that matches what valueOf expects.
        return "$this|$placeType"
    }

    fun showCityName(cityName: String?) {
        cityInfoCardView.cityName = cityName
    }

    fun zoomMapTo(zoom: Float) {
        mapSubject.value?.apply {
            animateCamera(CameraUpdateFactory.zoomTo(zoom))
        }
    }

    /**
     * The overrides below are the PlacesMapView calls made by the presenter, and each one forwards
     * to the public method that does the work.
     */
    override fun setupMap(uiModel: PlacesMapUiModel) = render(uiModel)

    override fun setPlaceMarkers(placeMarkers: List<PlaceMarkerUiModel>) = showMarkers(placeMarkers)

    override fun moveCamera(coordinate: Coordinate, zoom: Float) = moveToMyLocation(coordinate, zoom)

    override fun showPlacesState(state: PlacesInfo) = showPlacesInfo(state)

    override fun zoomTo(zoom: Float) = zoomMapTo(zoom)

    override fun showCity(cityName: String?) = showCityName(cityName)

    /**
     * Focus states are built with a count of 1, so a focused card's marker always shows 1 whatever
     * count it had before.
     */
    override fun focusPlaceCard(placeCard: PlaceCardUiModel, previous: PlaceCardUiModel?) = updateZoomedPlaces(
        ZoomedPlaceState(placeCard.id, placeCard.placeType, 1),
        previous?.let { ZoomedPlaceState(it.id, it.placeType, 1) },
    )

    override fun showMarkers(placeMarkers: Map<String, Int>, isSmallZoom: Boolean) = updateMarkerIcons(placeMarkers, isSmallZoom)
}
