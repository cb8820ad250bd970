/*
 * Runs a map screen of places. It builds the map setup with its click callbacks, loads all place
 * markers and reacts to camera movement. Each camera move goes into cameraBoundsSubject, which
 * feeds three separate pipelines: places in the visible bounds (shown as cards, an empty state or
 * a zoom-limit state), the city name at the camera centre, and the switch between marker forms by
 * zoom. Loaded markers are kept in markersRamStorage so the zoom pipeline can rebuild them, and
 * the user's coordinate is kept in myLocationStorage for card mapping. setInitParams must be
 * called before the first view attach, and every subscription is added to compositeDisposable.
 */
package com.selvenex.map.places.ui.screens.places

import mappers.PlaceCardUiMapper
import mappers.PlaceMarkerUiMapper
import uimodels.PlaceCardUiModel
import uimodels.PlaceMarkerUiModel
import uimodels.PlaceMarkersUiModel
import com.selvenex.baseui.base.BasePresenter
import com.selvenex.domain.model.cities.AddressInfo
import com.selvenex.domain.model.cities.AddressLimit
import com.selvenex.domain.model.login.LoginReason
import com.selvenex.domain.model.maps.Coordinate
import com.selvenex.domain.model.maps.CoordinateBounds
import com.selvenex.domain.model.maps.PlaceType
import factories.CityInfoStateFactory
import factories.InitialPlacesUiFactory
import mapview.PlacesMapView
import auth.UserIsAuthorizedUseCase
import listeners.PlaceCardItemSelectedListener
import logging.Logger
import storage.RamStorage
import rxextensions.onlyErrors
import rxextensions.onlyValues
import rx.subscribeOnNext
import rxextensions.switchMapSingleCatching
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import wrappers.PermissionWrapper
import moxy.InjectViewState
import exceptions.BoundsLimitException
import analytics.AnalyticsScreen
import navigation.Router
import location.AddressSelectUseCase
import usecases.GetAllPlacesUseCase
import usecases.GetMaxZoomForBoundsUseCase
import usecases.GetPlacesInBoundsUseCase
import location.GetLastKnownLocationUseCase
import usecases.ObservePlaceChangesUseCase
import wc.CreatePlaceInitParams
import wc.LoginScreenParams
import params.ShopDetailInitParams
import screens.PlacesInitParams
import strings.NotificationMessage
import common.Notificator
import javax.inject.Inject
import java.util.concurrent.TimeUnit

@InjectViewState
class PlacesMapPresenter @Inject constructor(
    private val router: Router,
    private val notificator: Notificator,
    private val userIsAuthorizedUseCase: UserIsAuthorizedUseCase,
    private val placeCardUiMapper: PlaceCardUiMapper,
    private val placeMarkerUiMapper: PlaceMarkerUiMapper,
    private val initialPlacesUiFactory: InitialPlacesUiFactory,
    private val getAllPlacesUseCase: GetAllPlacesUseCase,
    private val lastKnownLocationUseCase: GetLastKnownLocationUseCase,
    private val permissionWrapper: PermissionWrapper,
    private val placeCardItemSelectedListener: PlaceCardItemSelectedListener,
    private val getPlacesInBoundsUseCase: GetPlacesInBoundsUseCase,
    private val addressSelectByCoordinateUseCase: AddressSelectUseCase,
    private val observePlaceChangesUseCase: ObservePlaceChangesUseCase,
    private val markersRamStorage: RamStorage,
    private val myLocationStorage: RamStorage,
    private val cityInfoStateFactory: CityInfoStateFactory,
    private val getMaxZoomForBoundsUseCase: GetMaxZoomForBoundsUseCase,
) : BasePresenter<PlacesMapView>() {

    /**
     * Must be set through setInitParams before onFirstViewAttach reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var initParams: PlacesInitParams
    /**
     * Card focused last, handed to focusPlaceCard with the new one so the view can update both;
     * null until the first selection.
     */
    private var selectedPlace: PlaceCardUiModel? = null

    /**
     * A BehaviorSubject keeps the latest camera position, so the empty-state action can read its
     * value and late subscribers still get the current position.
     */
    private val cameraBoundsSubject = BehaviorSubject.create<MapsCameraPosition>()
    private val currentFocusedMarkerSubject = BehaviorSubject.create<PlaceCardUiModel>()

    fun setInitParams(initParams: PlacesInitParams) {
        this.initParams = initParams
    }

    /**
     * The stored coordinate is read only when cards are mapped in observeCamera, so it takes
     * effect on the next camera emission.
     */
    fun setMyLocation(myCoordinate: Coordinate) {
        myLocationStorage.set(myCoordinate)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The map configuration gets its callbacks registered first and is then handed to the view
        // through setupMap.
        with(initialPlacesUiFactory.create(initParams.title, initParams.mode)) {
            setOnCameraMove { zoom, centerCoordinate, bounds ->
                cameraBoundsSubject.onNext(
                    MapsCameraPosition(zoom = zoom, centerCoordinate = centerCoordinate, bounds = bounds)
                )
            }
            // Signed-in users go straight to place creation; others are sent to login with the
            // CREATE_PLACES reason instead.
            setOnAddPlaceClick { coordinate ->
                if (userIsAuthorizedUseCase.isAuthorized()) {
                    openAddPlace(coordinate)
                } else {
                    router.openForResult(LoginScreenParams(LoginReason.CREATE_PLACES), -1)
                }
            }
            setOnMyLocationClick {
                // Permission is requested on every click, and the location is fetched only when it
                // is granted.
                observePermission()
            }
            setOnCloseClick {
                router.exit()
            }
            setOnPlaceClick { placeId, placeType ->
                router.navigateTo(ShopDetailInitParams(placeId, AnalyticsScreen.MAPS_SCREEN, placeType))
            }
            viewState.setupMap(this)
        }
        // The loaders and observers start after setupMap; because cameraBoundsSubject replays its
        // latest value, a camera move reported before they subscribe is not lost.
        loadPlaces()
        observeCamera()
        observeZoom()
        observeFocusedMarker()
        observePlaceChanges()
        observeCity()
    }

    private fun openAddPlace(coordinate: Coordinate) {
        val screen = CreatePlaceInitParams(
            coordinate = coordinate,
            source = AnalyticsScreen.MAPS_SCREEN,
        )
        router.navigateForResult(111, screen)
    }

    /**
     * Fetches all places on the io scheduler, maps them to marker models after switching to the
     * main thread, and stores them for observeZoom.
     */
    private fun loadPlaces() {
        getAllPlacesUseCase.execute()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(placeMarkerUiMapper::map)
            .subscribe({ placeMarkers ->
                markersRamStorage.set(placeMarkers)
                // observeZoom later swaps marker forms from the stored list only when the zoom
                // crosses MAX_ZOOM, so this call is the only one that shows a freshly loaded set
                // before such a crossing.
                viewState.setPlaceMarkers(placeMarkers)
            }, { error ->
                Logger.error(error)
            })
            .also { compositeDisposable.add(it) }
    }

    /**
     * One-shot lookup: on success the camera moves to the coordinate at zoom 16; on failure the
     * error is logged and LOCATION_ERROR is shown.
     */
    private fun observeMyLocation() {
        lastKnownLocationUseCase.execute()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ myCoordinate ->
                viewState.moveCamera(coordinate = myCoordinate, zoom = 16.0f)
            }, { error ->
                Logger.error(error)
                notificator.show(NotificationMessage.LOCATION_ERROR)
            })
            .also { compositeDisposable.add(it) }
    }

    private fun observeCamera() {
        // Debounce waits until the camera has been still for 300 ms, and distinctUntilChanged uses
        // the data class equality of MapsCameraPosition to skip a repeated position.
        val cameraObservable = cameraBoundsSubject
            .observeOn(Schedulers.computation())
            .debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()

        // Switching drops the result of an older bounds request once a newer position arrives;
        // share makes the value and error branches use one upstream subscription, so each position
        // triggers one request, not two.
        cameraObservable.switchMapSingleCatching { cameraPosition ->
            getPlacesInBoundsUseCase.execute(cameraPosition.zoom, cameraPosition.bounds)
        }.share().let { placesInBoundsSharedObservable ->
            placesInBoundsSharedObservable.onlyValues()
                .subscribeOn(Schedulers.io())
                .map { places ->
                    placeCardUiMapper.map(myLocationStorage.get<Coordinate>(), places)
                        .onEach { placeCardUiModel ->
                            placeCardUiModel.setOnClick { place ->
                                val placeType = places.find { it.id == place.id }?.placeType ?: PlaceType.PLACE_TO_SKATE
                                router.navigateTo(ShopDetailInitParams(place.id, AnalyticsScreen.MAPS_SCREEN, placeType))
                            }
                        }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOnNext { placeCards ->
                    if (placeCards.isEmpty()) {
                        // Empty state: its action opens place creation at the current camera
                        // centre, or at (0.0, 0.0) if no position has been reported.
                        cityInfoStateFactory.createEmptyState().apply {
                            setOnActionClick {
                                val coordinate = cameraBoundsSubject.value?.centerCoordinate
                                openAddPlace(coordinate ?: Coordinate(0.0, 0.0))
                            }
                            viewState.showPlacesState(this)
                        }
                    } else {
                        PlaceMarkersUiModel(placeCards)
                            .apply {
                                // selectIndex indexes into the same placeCards list given to the
                                // model, so index 2 focuses the third card.
                                setOnItemSelected { selectIndex ->
                                    currentFocusedMarkerSubject.onNext(placeCards[selectIndex])
                                }
                                viewState.showPlacesState(this)
                            }
                    }
                }
                .also { compositeDisposable.add(it) }
            // Errors from the shared request stream arrive here instead of ending the camera
            // pipeline.
            placesInBoundsSharedObservable
                .onlyErrors()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOnNext { error ->
                    Logger.error(error)
                    // Only BoundsLimitException changes the UI; any other error is just logged.
                    when (error) {
                        is BoundsLimitException -> {
                            // Card selection is reset before the zoom-limit state is shown, and
                            // that state's action zooms to the value from
                            // getMaxZoomForBoundsUseCase.
                            placeCardItemSelectedListener.reset()
                            cityInfoStateFactory.createZoomLimitState().apply {
                                setOnActionClick {
                                    viewState.zoomTo(getMaxZoomForBoundsUseCase.execute())
                                }
                                viewState.showPlacesState(this)
                            }
                        }
                    }
                }
                .also { compositeDisposable.add(it) }
        }
    }

    /**
     * Uses the same debounce and dedupe as observeCamera but runs its own subscription to
     * cameraBoundsSubject.
     */
    private fun observeCity() {
        cameraBoundsSubject
            .observeOn(Schedulers.computation())
            .debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .switchMapSingleCatching { cameraPosition ->
                if (cameraPosition.zoom < MAX_ZOOM) {
                    // Below MAX_ZOOM no lookup is made: at zoom 5.0 the empty list gives
                    // getOrNull(0) = null, so showCity(null) clears the label.
                    Single.just(emptyList<AddressInfo>())
                } else {
                    // singleOrError turns the address stream into a Single that fails if it emits
                    // no item or more than one, which routes to the error branch.
                    addressSelectByCoordinateUseCase.execute(
                        coordinate = cameraPosition.centerCoordinate,
                        addressLimit = AddressLimit.CITY,
                    ).singleOrError()
                }
            }.share().let { citySharedObservable ->
                citySharedObservable.onlyValues()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOnNext { cityList ->
                        viewState.showCity(cityList.getOrNull(0)?.locality)
                    }
                    .also { compositeDisposable.add(it) }

                citySharedObservable.onlyErrors()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOnNext { error ->
                        Logger.error(error)
                        // A failed lookup also clears the city label rather than leaving a stale
                        // one.
                        viewState.showCity(null)
                    }
                    .also { compositeDisposable.add(it) }
            }
    }

    /**
     * distinctUntilChanged means selecting the same card twice in a row does not refocus it.
     */
    private fun observeFocusedMarker() {
        currentFocusedMarkerSubject
            .observeOn(Schedulers.computation())
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnNext { newSelectedPlaceCard ->
                viewState.focusPlaceCard(newSelectedPlaceCard, selectedPlace)
                // Updated after the view call so focusPlaceCard receives the previous card, not
                // the new one.
                selectedPlace = newSelectedPlaceCard
            }
            .also { compositeDisposable.add(it) }
    }

    private fun observePlaceChanges() {
        observePlaceChangesUseCase.execute()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnNext {
                // Any place change reloads the full list, which replaces the stored and shown
                // markers.
                loadPlaces()
            }
            .also { compositeDisposable.add(it) }
    }

    /**
     * Not debounced: it emits only when the zoom crosses MAX_ZOOM, so 6.0 then 7.0 yields one
     * emission (both small), and 8.0 yields another (large).
     */
    private fun observeZoom() {
        cameraBoundsSubject.map { position ->
            Logger.debug("Zoom: ${position.zoom}")
            return@map (position.zoom < MAX_ZOOM) to position
        }.distinctUntilChanged { (isSmallZoom, _) -> isSmallZoom }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnNext {
                Logger.debug("Zoom: $it")
                // Recomputed from the same position as the pair's first value, so it matches the
                // flag used for dedupe.
                val isSmallZoom = it.second.zoom < MAX_ZOOM
                // If no markers have loaded yet, the storage is empty and an empty map is shown.
                val markersMap =
                    markersRamStorage.get<List<PlaceMarkerUiModel>>()?.associate { placeMarker ->
                        val key = buildKey(placeMarker.id, placeMarker.placeType)
                        val marker = when {
                            isSmallZoom -> placeMarker.smallZoomMarker
                            else -> placeMarker.marker
                        }
                        key to marker
                    }.orEmpty()
                viewState.showMarkers(
                    placeMarkers = markersMap,
                    isSmallZoom = isSmallZoom
                )
            }
            .also { compositeDisposable.add(it) }
    }

    /**
     * Each call adds a new subscription, so repeated clicks each request permission separately.
     */
    private fun observePermission() {
        permissionWrapper.requestPermission()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnNext { granted ->
                Logger.debug("Permission granted -> $granted")
                if (granted) {
                    observeMyLocation()
                } else {
                    notificator.show(NotificationMessage.PERMISSION_DENIED)
                }
            }
            .also { compositeDisposable.add(it) }
    }

    /**
     * For id "42" and a given type this yields "42|" followed by the type's enum name.
     */
    private fun buildKey(name: String, type: PlaceType) = "$name|$type"

    /**
     * Being a data class, equality compares zoom, centre and bounds together, which the
     * distinctUntilChanged calls above rely on.
     */
    private data class MapsCameraPosition(
        val zoom: Float,
        val centerCoordinate: Coordinate,
        val bounds: CoordinateBounds,
    )

    companion object {
        // Below this zoom markers switch to their small form and no city is looked up
        private const val MAX_ZOOM = 7.5f
    }
}
