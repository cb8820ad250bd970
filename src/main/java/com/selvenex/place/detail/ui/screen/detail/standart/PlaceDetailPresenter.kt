/*
 * Drives the place detail screen: on first attach it loads the place and the ad-visibility flag
 * together, builds a UI model whose click handlers lead to maps, sharing and retry, shows it, then
 * may fetch a three-words address. setInitParams must run before the view first attaches, because
 * initParams is lateinit and is read during loading. Every subscription is added to disposables
 * from the base presenter. A result for request key 100, coming back from the change-address
 * screen, makes the view reload the place.
 */
package com.selvenex.place.detail.ui.screen.detail.standart

import placeview.PlaceDetailView
import com.selvenex.baseui.base.BasePresenter
import com.selvenex.domain.model.ThreeWordsModel
import com.selvenex.domain.model.maps.Coordinate
import com.selvenex.domain.model.maps.PlaceModel
import logging.Logger
import rx.subscribeOnNext
import javax.inject.Inject
import rx.subscribeSingle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import moxy.InjectViewState
import analytics.MapsAnalytics
import config.ConfigRepository
import deeplink.PlaceDetailDeeplinkCreateUseCase
import navigation.ExternalRouter
import navigation.Router
import place.GetPlaceByIdUseCase
import threewords.ThreeWordsConvertUseCase
import params.ShopDetailInitParams
import navigation.ResultRequest
import mapper.PlaceDetailUiMapper
import mapper.ThreeWordsAddressUiMapper
import common.DialogResultHandler
import common.Notificator
import common.R
import billing.AdsVisibleCheckUseCase
import resources.ResourceWrapper
import uimodel.PlaceUiModel
import uimodel.ThreeWordsUiModel

@InjectViewState
class PlaceDetailPresenter @Inject constructor(
    private val router: Router,
    private val externalRouter: ExternalRouter,
    private val notificator: Notificator,
    private val dialogResultHandler: DialogResultHandler,
    private val resourceWrapper: ResourceWrapper,
    private val configRepository: ConfigRepository,
    private val placeDetailDeeplinkCreateUseCase: PlaceDetailDeeplinkCreateUseCase,
    private val threeWordsConvertUseCase: ThreeWordsConvertUseCase,
    private val getPlaceByIdUseCase: GetPlaceByIdUseCase,
    private val adsVisibleCheckUseCase: AdsVisibleCheckUseCase,
    private val placeDetailUseCase: GetPlaceByIdUseCase,
    private val placeDetailUiMapper: PlaceDetailUiMapper,
    private val threeWordsAddressUiMapper: ThreeWordsAddressUiMapper,
    private val mapsAnalytics: MapsAnalytics
) : BasePresenter<PlaceDetailView>() {

    companion object {
        /**
         * Must stay the same in openForResult and observeResult, or results from the
         * change-address screen are never observed.
         */
        private const val REQ_KEY__CHANGE_LOCATION_ADDRESS = 100
    }

    /**
     * Reading this before setInitParams throws UninitializedPropertyAccessException;
     * onFirstViewAttach, the analytics call, the deeplink click and loadPlaceDetail all read it.
     */
    private lateinit var initParams: ShopDetailInitParams

    fun setInitParams(initParams: ShopDetailInitParams) {
        this.initParams = initParams
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // zipWith emits only once both the place and the ads flag arrive; if either fails, the
        // error branch logs, notifies and closes the screen.
        getPlaceByIdUseCase.execute(initParams.placeId)
            .zipWith(
                adsVisibleCheckUseCase.areAdsVisible(),
                BiFunction<PlaceModel, Boolean, PlaceUiModel> { place, adsVisible ->
                    createPlaceUiModel(place, adsVisible)
                }
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { placeUiModel ->
                    loadThreeWordsAddress(placeUiModel.coordinate)
                    // The address request only starts here; its result comes through observeOn on
                    // a later main-thread pass, so showThreeWords follows showPlace.
                    viewState.showPlace(placeUiModel)
                },
                { error ->
                    Logger.e(error)
                    // A failed place load shows the generic error message rather than the action
                    // error used by loadPlaceDetail.
                    notificator.show(R.string.general_an_unknown_error_occurred)
                    viewState.close() // close screen in case of place model error
                }
            )
            .also(disposables::add)

        // Starts whether or not the place load succeeds, so dialog results are heard even after an
        // error.
        subscribeToDialogResults()
    }

    private fun subscribeToDialogResults() {
        // Each result for key 100 waits 150 ms and then asks the view to reload; the result value
        // itself is ignored.
        dialogResultHandler.observeResult(REQ_KEY__CHANGE_LOCATION_ADDRESS)
            .delay(150, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnNext { viewState.reloadPlace() }
            .also(disposables::add)
    }

    /**
     * Map clicks open model.mapLink externally; change clicks open a screen for result under key
     * 100, which closes the loop with subscribeToDialogResults.
     */
    private fun createThreeWordsUiModel(model: ThreeWordsModel): ThreeWordsUiModel {
        return threeWordsAddressUiMapper.map(model)
            .apply {
                setOnMapClick {
                    externalRouter.openLink(model.mapLink)
                }
                setOnChangeClick {
                    router.openForResult(ResultRequest.Screen(REQ_KEY__CHANGE_LOCATION_ADDRESS))
                }
            }
    }

    /**
     * Runs inside the zip function, before the switch to the main thread, so the analytics event
     * is tracked once for each successful load.
     */
    private fun createPlaceUiModel(place: PlaceModel, adsVisible: Boolean): PlaceUiModel {
        mapsAnalytics.trackPlaceView(
            source = initParams.source,
            placeType = place.placeType
        )


        return placeDetailUiMapper.map(place, adsVisible).apply {
            setOnMapClick {
                externalRouter.showOnMap(
                    addressName = place.title,
                    coordinate = place.coordinate
                )
            }
            setOnRetryClick { loadPlaceDetail() }
            // A deeplink is created on every click, each in a new subscription; it fills the
            // format argument of the share message string.
            setOnDeeplinkClick {
                placeDetailDeeplinkCreateUseCase
                    .createDeeplink(initParams.placeId, place.markerType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeSingle { deeplink ->
                        externalRouter.showAddress(
                            String.format(
                                resourceWrapper.getString(R.string.general_place_details_share_message),
                                deeplink
                            )
                        )
                    }
                    .also(disposables::add)
            }
        }
    }

    private fun loadPlaceDetail() {
        // Uses placeDetailUseCase, a separately injected instance of the same use case type as
        // getPlaceByIdUseCase.
        placeDetailUseCase.execute(initParams.placeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    viewState.close()
                },
                { error ->
                    Logger.e(error)
                    // A failure only logs and notifies; the screen stays open.
                    notificator.show(R.string.place_detail_action_error)
                }
            ).also(disposables::add)
    }

    private fun loadThreeWordsAddress(coordinate: Coordinate) {
        // When the flag is off, no request is made and showThreeWords is never called.
        if (!configRepository.isThreeWordsEnabled) return

        threeWordsConvertUseCase
            .execute(coordinate)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { model -> createThreeWordsUiModel(model) }
            .subscribe(
                { presentationThreeWordsModel ->
                    viewState.showThreeWords(presentationThreeWordsModel)
                },
                ThreeWordsErrorLogger
            ).also(disposables::add)
    }
}
