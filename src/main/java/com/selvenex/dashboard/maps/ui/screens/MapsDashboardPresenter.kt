/*
 * Presenter for a maps dashboard screen. It takes the current city, resolves the device location,
 * then fetches nearby places, shops, ad visibility and weather, and maps the result to a widget
 * list for the view. Each stage returns a copy of MapsDashboardUiModel with one more section
 * filled, so a failure in location, ads or weather leaves that part empty instead of failing the
 * load. The shared field myCoordinate is written by location lookups and read by later stages and
 * click handlers. City-selection and place-creation results (request codes 100 and 101) and
 * pro-status changes trigger reloads or banner updates, and every subscription goes into
 * compositeDisposable.
 */
package com.selvenex.dashboard.maps.ui.screens

import analytics.MapsAnalytics
import auth.UserIsAuthorizedUseCase
import e7.AdModel
import e7.AdFormat
import uimodel.ProBannerUiModel
import billing.AdsVisibleCheckUseCase
import billing.ObserveProChangesUseCase
import com.selvenex.baseui.base.BasePresenter
import com.selvenex.baseui.utils.MarkerBitmapProvider
import com.selvenex.dashboard.maps.R
import com.google.android.gms.maps.model.MarkerOptions
import com.selvenex.domain.model.cities.AddressLimit
import com.selvenex.domain.model.cities.CityInfo
import com.selvenex.domain.model.login.LoginReason
import com.selvenex.domain.model.maps.Coordinate
import com.selvenex.domain.model.maps.PlaceModel
import com.selvenex.domain.model.maps.PlaceType
import com.selvenex.domain.model.weather.WeatherModel
import config.ConfigRepository
import errors.CityNotFoundException
import extensions.toLatLng
import factories.CityNotFoundFactory
import factories.DashboardPlacesUiModelFactory
import factories.DashboardShopsUiModelFactory
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import location.AddressSelectUseCase
import location.DrynessGetterUseCase
import location.GetCurrentCityUseCase
import location.GetLastKnownLocationUseCase
import location.GetNearbyPlacesUseCase
import location.SetCityUseCase
import mappers.LocationInfoMapper
import mappers.MapsDashboardWidgetMapper
import mappers.PlaceCardUiMapper
import mappers.WeatherUiMapper
import usecases.AdUnitUseCase
import usecases.UserIsProUseCase
import moxy.InjectViewState
import navigation.ExternalRouter
import navigation.Router
import params.AddressResultParams
import common.ResultCode
import common.ActivityResultHandler
import common.Notificator
import initparams.MapInitParams
import wc.CreatePlaceInitParams
import screens.OpenScreenCommand as LearnProScreen
import wc.LoginScreenParams
import params.ShopDetailInitParams
import routes.PlaceOnMapScreen
import rx.subscribeOnNext
import analytics.AnalyticsScreen
import timber.log.Timber
import uimodels.LocationInfoUiModel
import uimodels.MapsDashboardUiModel
import uimodels.PlaceCardUiModel
import views.MapsDashboardView
import weather.WeatherGetUseCase
import wrappers.GeoHelper
import wrappers.PermissionWrapper
import resources.ResourceWrapper
import javax.inject.Inject

/**
 * Moxy generates a ViewState for this presenter, so viewState calls made while no view is attached
 * are kept and replayed when a view attaches.
 */
@InjectViewState
class MapsDashboardPresenter @Inject constructor(
    private val router: Router,
    private val geoHelper: GeoHelper,
    private val notificator: Notificator,
    private val mapsAnalytics: MapsAnalytics,
    private val setCityUseCase: SetCityUseCase,
    private val resourceWrapper: ResourceWrapper,
    private val weatherUiMapper: WeatherUiMapper,
    private val externalRouter: ExternalRouter,
    private val adUnitUseCase: AdUnitUseCase,
    private val configRepository: ConfigRepository,
    private val userIsProUseCase: UserIsProUseCase,
    private val weatherGetUseCase: WeatherGetUseCase,
    private val permissionWrapper: PermissionWrapper,
    private val placeCardUiMapper: PlaceCardUiMapper,
    private val locationInfoMapper: LocationInfoMapper,
    private val cityNotFoundFactory: CityNotFoundFactory,
    private val drynessGetterUseCase: DrynessGetterUseCase,
    private val markerBitmapProvider: MarkerBitmapProvider,
    private val getCurrentCityUseCase: GetCurrentCityUseCase,
    private val activityResultHandler: ActivityResultHandler,
    private val adsVisibleCheckUseCase: AdsVisibleCheckUseCase,
    private val getNearbyPlacesUseCase: GetNearbyPlacesUseCase,
    private val userIsAuthorizedUseCase: UserIsAuthorizedUseCase,
    private val observeProChangesUseCase: ObserveProChangesUseCase,
    private val mapsDashboardWidgetMapper: MapsDashboardWidgetMapper,
    private val addressSelectUseCase: AddressSelectUseCase,
    private val getLastKnownLocationUseCase: GetLastKnownLocationUseCase,
    private val dashboardShopsUiModelFactory: DashboardShopsUiModelFactory,
    private val dashboardPlacesUiModelFactory: DashboardPlacesUiModelFactory,
) : BasePresenter<MapsDashboardView>() {

    // Last known device position, null until a lookup succeeds. It is set on background threads
    // and never cleared, so a later failed lookup keeps the previous value.
    private var myCoordinate: Coordinate? = null

    // Runs once per presenter. The dashboard load is asynchronous, while observeProChanges applies
    // the current pro state before returning.
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadDashboard()
        observeCitySelection()
        observeCreatePlaceResult()
        observeProChanges()
    }

    private fun loadDashboard() {
        // Both the success path and the error path call hideLoading, so the spinner always ends
        // with the chain.
        viewState.showLoading()

        // The order is city → location info → dashboard model → widgets. Errors from the city
        // lookup or the places and shops searches reach handleLoadError; location, ads and weather
        // errors are absorbed earlier.
        val disposable = getCurrentCityUseCase
            .getCurrentCity()
            .observeOn(Schedulers.io())
            .flatMap { buildLocationInfo(it) }
            .flatMap { loadDashboardModel(it) }
            .map { createWidgets(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { widgets ->
                    showWidgets(widgets)
                },
                {
                    // Only CityNotFoundException leads to a stub screen. Other errors just hide
                    // loading and leave whatever widgets were shown before.
                    handleLoadError(it)
                }
            )

        compositeDisposable.add(disposable)
    }

    // A missing location does not fail the dashboard; it falls back to a model mapped with a null
    // coordinate. That fallback is built eagerly, before the location request runs.
    private fun buildLocationInfo(currentCityInfo: CityInfo): Single<LocationInfoUiModel> {
        val defaultModel = locationInfoMapper.map(currentCityInfo, null)

        return getLastKnownLocationUseCase
            .execute()
            .map { coordinate ->
                myCoordinate = coordinate
                locationInfoMapper.map(currentCityInfo, coordinate)
            }
            .onErrorReturn { error ->
                Timber.d("Failed to get location. Mapping default. Error: $error")
                defaultModel
            }
    }

    // Mutates the passed model in place by attaching click lambdas that capture the city
    // coordinate, then chains places → shops → ads → weather. Each step receives the previous
    // step's copy.
    private fun loadDashboardModel(
        locationInfoUiModel: LocationInfoUiModel
    ): Single<MapsDashboardUiModel> {
        val cityCoordinate = locationInfoUiModel.cityCoordinate

        locationInfoUiModel.onMapClickAction = {
            openPlaceOnMapScreen(locationInfoUiModel.title, cityCoordinate)
        }

        locationInfoUiModel.onChangeCityClickAction = {
            openCitySelect(cityCoordinate)
        }

        // Computed once and reused for both the places search and the shops search.
        val coordinateForNearbySearch = pickNearestCoordinate(cityCoordinate, myCoordinate)

        return getPlacesModel(
            MapsDashboardUiModel(
                locationInfoUiModel = locationInfoUiModel
            ),
            cityCoordinate,
            coordinateForNearbySearch
        )
            .flatMap {
                loadShopsModel(coordinateForNearbySearch, cityCoordinate, it)
            }
            .flatMap {
                getAdsModel(it)
            }
            .subscribeOn(Schedulers.io())
            .flatMap {
                getWeatherModelFlow(it)
            }
    }

    // Reads all sections of the final model; turning them into widgets is up to the mapper.
    private fun createWidgets(uiModel: MapsDashboardUiModel): List<Any> =
        mapsDashboardWidgetMapper.map(uiModel)

    private fun showWidgets(widgets: List<Any>) {
        viewState.hideLoading()
        viewState.showWidgets(widgets)
    }

    private fun handleLoadError(throwable: Throwable) {
        viewState.hideLoading()
        Timber.e(throwable)

        if (throwable is CityNotFoundException) {
            showErrorState()
        }
    }

    // Searches with radius 15000 around the chosen coordinate and builds the places section on the
    // computation scheduler.
    private fun getPlacesModel(
        dashboardModel: MapsDashboardUiModel,
        cityCoordinate: Coordinate,
        coordinateForNearbySearch: Coordinate,
    ): Single<MapsDashboardUiModel> {
        return getNearbyPlacesUseCase
            .getPlaces(15000, coordinateForNearbySearch)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { places ->
                buildPlacesModel(dashboardModel, cityCoordinate, places)
            }
    }

    // Card distances are measured from the user's position, or from the city coordinate when none
    // is known.
    private fun buildPlacesModel(
        mapsDashboardModel: MapsDashboardUiModel,
        cityCoordinate: Coordinate,
        places: List<PlaceModel>,
    ): MapsDashboardUiModel {

        val placesUiModels = placeCardUiMapper.map(
            myCoordinate = myCoordinate ?: cityCoordinate,
            places = places,
        )
        // Markers are built for all places, shops included
        mapsDashboardModel.locationInfoUiModel.onMapInitializedAction = {
            getPlaceItems(placesUiModels)
        }

        // Roller shops are left out of the places cards and their click actions; buildShopsModel
        // handles them. The marker list still holds them.
        placesUiModels
            .filter { it.placeType != PlaceType.ROLLER_SHOP }
            .forEach {
                it.clickAction = { placeId, placeType ->
                    openPlaceDetailScreen(placeId, placeType)
                }
            }

        val placesWidgets = placeCardUiMapper.mapToWidgets(
            placesUiModels.filter { it.placeType != PlaceType.ROLLER_SHOP }
        )

        val placesUiModel = dashboardPlacesUiModelFactory.createModel(placesWidgets)
        // The add button uses the city coordinate only when myCoordinate is null, as
        // openCreatePlace decides.
        placesUiModel.onAddClickListener = {
            openCreatePlace(cityCoordinate)
        }
        // copy keeps every other section already set, including locationInfoUiModel with its
        // attached actions.
        return mapsDashboardModel.copy(placesUiModel = placesUiModel)
    }

    // Called lazily through onMapInitializedAction, so bitmaps are created only once the map
    // exists. Each card gives one flat, compact marker tinted with the card's colour.
    private fun getPlaceItems(
        placesUiModels: List<PlaceCardUiModel>,
    ): List<MarkerOptions> {
        return placesUiModels.map {
            MarkerOptions()
                .position(it.coordinate.toLatLng())
                .flat(true)
                .icon(
                    markerBitmapProvider.getMarkerBitmap(
                        MarkerBitmapProvider.MarkerSize.COMPACT,
                        it.color
                    )
                )
        }
    }

    // An error from the visibility check is swallowed and the model is returned without an ad
    // section change.
    private fun getAdsModel(uiModel: MapsDashboardUiModel): Single<MapsDashboardUiModel> {
        return adsVisibleCheckUseCase
            .areAdsVisible()
            .map { isVisible ->
                applyAdModel(uiModel, isVisible)
            }
            .onErrorReturn { uiModel }
    }

    // Only an explicit true shows the ad; false or null sets adUiModel to null. The ad unit id is
    // fetched even when the ad is hidden.
    private fun applyAdModel(uiModel: MapsDashboardUiModel, isVisible: Boolean?): MapsDashboardUiModel {
        val adUnitId = adUnitUseCase.getDashboardAdUnit()
        val defaultAdUiModel = AdModel(
            adUnitId = adUnitId,
            format = AdFormat.ADAPTIVE,
            horizontalPadding = 16,
            topMargin = 8
        )
        return uiModel.copy(
            adUiModel = if (isVisible == true) defaultAdUiModel else null
        )
    }

    private fun getWeatherModelFlow(uiModel: MapsDashboardUiModel): Single<MapsDashboardUiModel> {
        return getWeatherModel(uiModel)
    }

    private fun loadShopsModel(
        coordinateForNearbySearch: Coordinate,
        cityCoordinate: Coordinate,
        dashboardModel: MapsDashboardUiModel,
    ): Single<MapsDashboardUiModel> {
        return getShopsModel(
            dashboardModel = dashboardModel,
            cityCoordinate = cityCoordinate,
            coordinateForNearbySearch = coordinateForNearbySearch
        )
    }

    // Same use case as the places search but with a much larger radius; the result is filtered
    // down to shops afterwards.
    private fun getShopsModel(
        dashboardModel: MapsDashboardUiModel,
        cityCoordinate: Coordinate,
        coordinateForNearbySearch: Coordinate,
    ): Single<MapsDashboardUiModel> {
        return getNearbyPlacesUseCase
            .getPlaces(1000000, coordinateForNearbySearch)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { places -> buildShopsModel(dashboardModel, cityCoordinate, places) }
    }

    private fun buildShopsModel(
        mapsDashboardModel: MapsDashboardUiModel,
        cityCoordinate: Coordinate,
        places: List<PlaceModel>,
    ): MapsDashboardUiModel {
        val shops = places.filter { it.placeType == PlaceType.ROLLER_SHOP }
        // With no shops the model is returned as received, so shopsUiModel keeps whatever value
        // the incoming model had.
        if (shops.isEmpty()) {
            return mapsDashboardModel
        }
        // Shop cards get distances from the same origin rule as place cards.
        val placeUiModels = placeCardUiMapper.map(
            myCoordinate = myCoordinate ?: cityCoordinate,
            places = shops
        )
        placeUiModels.forEach {
            it.clickAction = { placeId, placeType ->
                openPlaceDetailScreen(placeId, placeType)
            }
        }
        val shopsUiModel = dashboardShopsUiModelFactory.createModel(
            placeCardUiMapper.mapToWidgets(placeUiModels)
        )
        // The shops section's add button also opens place creation, not a shop-specific flow.
        shopsUiModel.onAddClickListener = {
            openCreatePlace(cityCoordinate)
        }
        return mapsDashboardModel.copy(shopsUiModel = shopsUiModel)
    }

    // Weather uses the CityInfo held in the location section. Any failure is logged, and the
    // dashboard is shown without weather.
    private fun getWeatherModel(
        mapsDashboardModel: MapsDashboardUiModel
    ): Single<MapsDashboardUiModel> {
        val cityInfo = mapsDashboardModel.locationInfoUiModel.cityInfo
        return weatherGetUseCase
            .getWeatherData(cityInfo)
            .map { buildWeatherModel(mapsDashboardModel, cityInfo, it) }
            .onErrorReturn { onWeatherError(mapsDashboardModel, it) }
    }

    private fun buildWeatherModel(
        mapsDashboardModel: MapsDashboardUiModel,
        cityInfo: CityInfo,
        weatherModel: WeatherModel,
    ): MapsDashboardUiModel {
        val weatherUiModel = weatherUiMapper.map(weatherModel)
        // The toast shows whatever string the weather UI model passes to the action.
        weatherUiModel.lastUpdatedClickAction = {
            notificator.showToast(it)
        }
        // Opens an external weather view by city name, captured when the model is built.
        weatherUiModel.weatherInfoClickAction = {
            externalRouter.openWeatherForCity(cityInfo.cityName)
        }
        return mapsDashboardModel.copy(
            weatherUiModel = weatherUiModel
        )
    }

    private fun onWeatherError(
        mapsDashboardModel: MapsDashboardUiModel,
        error: Throwable
    ): MapsDashboardUiModel {
        Timber.e(error)
        return mapsDashboardModel
    }

    // Listens for OK results with request code 100, the code openCitySelect uses. It persists the
    // chosen city, logs its feature name (an empty string when null), then reloads the whole
    // dashboard.
    private fun observeCitySelection() {
        val disposable = activityResultHandler
            .waitForResultObservable(100, ResultCode.OK)
            // Results arrive on the main thread, where the database refuses to run.
            .observeOn(Schedulers.io())
            .map {
                it.result as AddressResultParams
            }
            .flatMap {
                // andThen emits the name only after the city is saved, so loadDashboard reads the
                // new city.
                setCityUseCase
                    .setCurrentCity(it.addressInfo)
                    .andThen(Observable.just(it.addressInfo.featureName ?: ""))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnNext { cityName ->
                mapsAnalytics.logCitySelected(cityName)
                loadDashboard()
            }

        compositeDisposable.add(disposable)
    }

    private fun observeCreatePlaceResult() {
        // Request code 101 matches the one openCreatePlace passes to the router. Any OK result
        // triggers a full reload so the new place appears.
        val disposable = activityResultHandler
            .waitForResultObservable(101, ResultCode.OK)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnNext { loadDashboard() }

        compositeDisposable.add(disposable)
    }

    // Subscribes to future changes, then applies the current state at once so the banner is right
    // before the first emission.
    private fun observeProChanges() {
        val disposable = observeProChangesUseCase
            .observePro()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnNext { setProState(it) }

        compositeDisposable.add(disposable)

        applyProState(userIsProUseCase.isPro())
    }

    private fun setProState(isPro: Boolean) {
        applyProState(isPro)
    }

    // Pro users get no banner. Others get a banner built from a string resource whose click opens
    // the learn-pro screen tagged with the dashboard analytics screen.
    private fun applyProState(isPro: Boolean) {
        if (isPro) {
            viewState.hideProBanner()
        } else {
            val onProClickListener = ProBannerUiModel(
                resourceWrapper.getString(
                    R.string.spec_weather_dashboard,
                ),
                false,
            )
            onProClickListener.setOnClick {
                router.navigateTo(LearnProScreen(
                    AnalyticsScreen.LEARN_DASHBOARD_SCREEN,
                    false,
                ))
            }
            viewState.showProBanner(onProClickListener)
        }
    }

    // Only authorized users reach place creation. Others are sent to login with request code -1,
    // which no result observer here listens for, so finishing login does not reload the dashboard.
    private fun openCreatePlace(
        coordinate: Coordinate
    ) {
        if (userIsAuthorizedUseCase.isAuthorized()) {
            val command = CreatePlaceInitParams(
                myCoordinate ?: coordinate,
                AnalyticsScreen.MAPS_DASHBOARD_SCREEN,
            )
            router.openCreatePlace(101, command)
        } else {
            router.openLogin(
                LoginScreenParams(
                    LoginReason.CREATE_PLACES,
                ),
                -1
            )
        }
    }

    // Called with null from the stub screens. The map then opens at myCoordinate, or with no
    // coordinate if none is known. Code 100 ties the result to observeCitySelection.
    private fun openCitySelect(coordinate: Coordinate?) {
        router.openAddressSelect(
            100,
            MapInitParams(
                AddressLimit.CITY,
                myCoordinate ?: coordinate,
            )
        )
    }

    // Invoked from the map click with the location title passed as placeId. The coordinate is
    // resolved the same way as for the nearby search.
    private fun openPlaceOnMapScreen(placeId: String, coordinate: Coordinate) {
        val nearest = pickNearestCoordinate(coordinate, myCoordinate)
        val command = PlaceOnMapScreen(
            placeId,
            nearest
        )
        router.openPlaceOnMap(command)
    }

    // The user's own position is preferred when it lies within 15 km of the city
    private fun pickNearestCoordinate(coordinate: Coordinate, myCoordinate: Coordinate?): Coordinate =
        if (myCoordinate == null) {
            coordinate
        } else if (geoHelper.distanceBetween(myCoordinate, coordinate) <= 15000) {
            myCoordinate
        } else {
            coordinate
        }

    // Used for both place and shop cards; placeType tells the detail screen which kind it shows.
    private fun openPlaceDetailScreen(placeId: String, placeType: PlaceType) {
        router.openPlaceDetail(ShopDetailInitParams(
            placeId,
            AnalyticsScreen.MAPS_DASHBOARD_SCREEN,
            placeType
        ))
    }

    // Reached only for CityNotFoundException. With location permission it tries to derive the city
    // from the device position. Without it, it shows a stub that offers a permission request or
    // manual city selection.
    private fun showErrorState() {
        if (permissionWrapper.hasLocationPermission()) {
            loadCurrentCityDashboard()
            return
        }
        val stubModel = cityNotFoundFactory.createNoPermissionModel()
        stubModel.onPrimaryClickAction = {
            val disposable = permissionWrapper
                .requestLocationPermission()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOnNext { granted ->
                    Timber.d("Permission granted -> $granted")
                    // A denied permission leaves the stub on screen without further action.
                    if (granted) {
                        loadCurrentCityDashboard()
                    }
                }
            compositeDisposable.add(disposable)
        }
        stubModel.onSecondaryClickAction = {
            openCitySelect(null)
        }
        viewState.showStub(stubModel)
    }

    // Shown when deriving the city from location fails. It only offers manual selection, because
    // asking for permission again would not help.
    private fun showLocationErrorState() {
        val stubModel = cityNotFoundFactory.createLocationErrorModel()
        stubModel.onSecondaryClickAction = {
            openCitySelect(null)
        }
        viewState.showStub(stubModel)
    }

    // Location → addresses limited to city → save the last address of each emitted list as current
    // city → reload on completion. An empty list makes last() throw, which ends in the location
    // error stub like any other failure.
    private fun loadCurrentCityDashboard() {
        val disposable = getLastKnownLocationUseCase
            .execute()
            .subscribeOn(Schedulers.io())
            .flatMapObservable { coordinate ->
                myCoordinate = coordinate
                addressSelectUseCase.execute(coordinate, AddressLimit.CITY)
            }
            .flatMapCompletable {
                setCityUseCase.setCurrentCity(it.last())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { reloadDashboard() },
                {
                    showLocationErrorState()
                    Timber.e(it)
                }
            )

        compositeDisposable.add(disposable)
    }

    // Simply runs loadDashboard again, which reads the city that was just saved.
    private fun reloadDashboard() {
        loadDashboard()
    }
}
