/*
 * Loads one place for the shop detail screen and turns it into a ShopDetailUiModel with click
 * actions attached. setInitParams must run before the first view attach, because onFirstViewAttach
 * reads the place id from it. The place and the ads flag are fetched together on the io scheduler,
 * combined, and delivered to showPlace on the main thread. Any failure is logged, shows an error
 * message and closes the screen. Subscriptions go into the base presenter's disposables.
 */
package com.selvenex.place.detail.ui.screen.detail.shop

import views.ShopDetailView
import com.selvenex.baseui.base.BasePresenter
import com.selvenex.domain.model.maps.PlaceModel
import rx.subscribeSingle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import moxy.InjectViewState
import config.ConfigRepository
import deeplink.PlaceDetailDeeplinkCreateUseCase
import navigation.ExternalRouter
import navigation.Router
import threewords.ThreeWordsConvertUseCase
import place.GetPlaceByIdUseCase
import billing.AdsVisibleCheckUseCase
import common.DialogResultHandler
import common.Notificator
import baseui.R
import resources.ResourceWrapper
import logging.Logger
import analytics.MapsAnalytics
import params.ShopDetailInitParams
import mapper.ShopDetailUiModelFactory
import model.ShopDetailUiModel

@InjectViewState
class ShopDetailPresenter @Inject constructor(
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
    private val shopDetailUiModelFactory: ShopDetailUiModelFactory,
    private val mapsAnalytics: MapsAnalytics,
) : BasePresenter<ShopDetailView>() {
    /**
     * This is lateinit, so reading it before setInitParams throws.
     */
    private lateinit var initParams: ShopDetailInitParams

    fun setInitParams(initParams: ShopDetailInitParams) {
        this.initParams = initParams
    }

    /**
     * Runs inside the zip combiner, so on the io scheduler. It tracks the opening with the launch
     * source and place type, then sets callbacks that capture place.
     */
    private fun createPlaceUi(place: PlaceModel, adsVisible: Boolean): ShopDetailUiModel {
        mapsAnalytics.trackPlaceOpened(initParams.source, place.placeType)
        val uiModel = shopDetailUiModelFactory.create(place, adsVisible)
        // When the shop data or its url is null, this falls back to a search for the title and
        // description joined by a space. For example, "Cafe" and "Main St" give "Cafe Main St".
        uiModel.onWebsiteClick = {
            val url = place.shopDataModel?.url
            if (url == null) {
                externalRouter.search(place.title + " " + place.description)
            } else {
                externalRouter.openUrl(url)
            }
        }
        uiModel.onRouteClick = {
            externalRouter.openRoute(place.title, place.coordinate)
        }
        // Builds the deep link on io and formats it into share_place_text on the main thread. The
        // subscription is kept in disposables.
        uiModel.onShareClick = {
            placeDetailDeeplinkCreateUseCase.createDeeplink(initParams.placeId, place.markerType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeSingle {
                    externalRouter.share(resourceWrapper.getString(R.string.share_place_text).format(it))
                }
                .let { disposables.add(it) }
        }
        return uiModel
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        val placeSingle = getPlaceByIdUseCase.execute(initParams.placeId)
        val adsVisibleSingle = adsVisibleCheckUseCase.areAdsVisible()
        // zipWith emits only when both singles succeed. An error in either one goes to the error
        // handler below.
        val disposable = placeSingle.zipWith(adsVisibleSingle) { place: PlaceModel, adsVisible: Boolean ->
            createPlaceUi(place, adsVisible)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewState.showPlace(it) }) {
                // On error the failure is logged, a message is shown and the screen closes, so it
                // never shows a partial state.
                Logger.log(it)
                notificator.show(R.string.place_loading_error)
                viewState.close()
            }
        disposables.add(disposable)
    }
}
