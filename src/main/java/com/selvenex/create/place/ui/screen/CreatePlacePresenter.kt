/*
 * Drives the create-place screen: field edits from the view accumulate in one
 * CreatePlaceFieldWrapper, which feeds the map marker, the validator and the save use case.
 * setInitParams must run before the first view attach, because onFirstViewAttach reads initParams
 * for analytics, the starting coordinate and the location fallback. On first attach the presenter
 * builds a UI model, wires its save and location callbacks, binds it to the view and starts
 * listening for the map picker's result. Saving runs on the IO scheduler and reports back on the
 * main thread.
 */
package com.selvenex.create.place.ui.screen

import com.selvenex.baseui.base.BasePresenter
import com.selvenex.domain.model.cities.AddressLimit
import com.selvenex.domain.model.maps.Coordinate
import com.selvenex.domain.model.maps.CreatePlaceFieldWrapper
import logging.Logger
import rx.subscribeOnNext
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import resources.ResourceWrapper
import moxy.InjectViewState
import analytics.MapsAnalytics
import navigation.Router
import javax.inject.Inject
import wc.CreatePlaceInitParams
import initparams.MapInitParams
import y7.CreatePlaceField
import y7.CreatePlaceUiModel
import common.ActivityResultHandler
import common.Notificator
import z6.R
import common.ResultCode
import z7.CreatePlaceView
import a8.CreatePlaceValidator
import d7.PlaceTypeDrawableMapper
import v9.AddPlaceUseCase
import w7.CreatePlaceUiModelFactory
import x7.PlaceTypeStringMapper
import result.CoordinateResultParams

@InjectViewState
class CreatePlacePresenter @Inject constructor(
    private val router: Router,
    private val resourceWrapper: ResourceWrapper,
    private val createPlaceValidator: CreatePlaceValidator,
    private val activityResultHandler: ActivityResultHandler,
    private val createPlaceUiModelFactory: CreatePlaceUiModelFactory,
    private val placeTypeStringMapper: PlaceTypeStringMapper,
    private val placeTypeDrawableMapper: PlaceTypeDrawableMapper,
    private val addPlaceUseCase: AddPlaceUseCase,
    private val mapsAnalytics: MapsAnalytics,
    private val notificator: Notificator
) : BasePresenter<CreatePlaceView>() {

    companion object {
        /**
         * Shared by openMapForResult and waitForResultObservable; the picked coordinate only comes
         * back if both use the same code.
         */
        private const val LOCATION_REQUEST_CODE = 200
    }

    private lateinit var initParams: CreatePlaceInitParams

    /**
     * Single mutable form state for the screen; updateField writes it, while the marker, the
     * validator and the save all read it.
     */
    private val createPlaceFieldWrapper: CreatePlaceFieldWrapper = CreatePlaceFieldWrapper()

    fun setInitParams(initParams: CreatePlaceInitParams) {
        this.initParams = initParams
    }

    /**
     * Only recenters the map on a coordinate returned with ResultCode.OK; it does not write the
     * wrapper's coordinate, which changes only through updateField.
     */
    private fun observeLocationResult() {
        val resultObservable = activityResultHandler.waitForResultObservable(LOCATION_REQUEST_CODE, ResultCode.OK)
        val disposable = resultObservable
            .map { it.result as CoordinateResultParams }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnNext { result ->
                viewState.showMapAt(
                    title = resourceWrapper.getString(R.string.map_title),
                    coordinate = result.coordinate,
                    zoomLevel = 15f,
                )
            }
        disposables.add(disposable)
    }

    private fun updateMarker() {
        // No marker is drawn while no coordinate is set, so a place type picked first shows up
        // only once a coordinate arrives.
        createPlaceFieldWrapper.coordinate?.let { coordinate ->
            val iconStyle = placeTypeDrawableMapper.getDrawableRes(createPlaceFieldWrapper.placeType)
            viewState.showMarker(coordinate, iconStyle)
        }
    }

    private fun validateAndSave(uiModel: CreatePlaceUiModel) {
        val errors = createPlaceValidator.validate(uiModel, createPlaceFieldWrapper)
        if (errors.isEmpty()) {
            // Progress is hidden again in both the success and the error callback.
            viewState.showProgress()
            val disposable = addPlaceUseCase.execute(createPlaceFieldWrapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Reads the wrapper when the save completes, so analytics gets the place
                        // type current at that moment.
                        mapsAnalytics.trackPlaceCreated(createPlaceFieldWrapper.placeType)
                        viewState.hideProgress()
                        viewState.closeScreen()
                    },
                    { error ->
                        Logger.d(error)
                        viewState.hideProgress()
                        notificator.show(R.string.save_failed)
                    }
                )
            disposables.add(disposable)
        } else {
            viewState.showErrors(errors)
        }
    }

    /**
     * Each field type expects a fixed value type: String for title, description and place type,
     * and Coordinate for coordinate. A mismatched value throws ClassCastException, and other field
     * types are ignored.
     */
    fun updateField(fieldType: CreatePlaceField, field: Any) {
        when (fieldType) {
            CreatePlaceField.TITLE -> createPlaceFieldWrapper.title = field as String
            CreatePlaceField.DESCRIPTION -> createPlaceFieldWrapper.description =
                field as String

            CreatePlaceField.PLACE_TYPE -> {
                createPlaceFieldWrapper.placeType = placeTypeStringMapper.toPlaceType(field as String)
                updateMarker()
            }
            CreatePlaceField.COORDINATE -> {
                createPlaceFieldWrapper.coordinate = field as Coordinate
                updateMarker()
            }
            else -> {/*do nothing*/}
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        mapsAnalytics.trackScreenOpened(initParams.source)
        val createPlaceUiModel = createPlaceUiModelFactory.create(
            coordinate = initParams.coordinate
        )
        with(createPlaceUiModel) {
            onSaveClick {
                validateAndSave(createPlaceUiModel)
            }
            onLocationClick {
                router.openMapForResult(
                    requestCode = LOCATION_REQUEST_CODE,
                    mapParams = MapInitParams(
                        limit = AddressLimit.NONE,
                        coordinate = createPlaceFieldWrapper.coordinate ?: initParams.coordinate
                    )
                )
            }
        }
        viewState.bindUiModel(createPlaceUiModel)
        observeLocationResult()
    }
}
