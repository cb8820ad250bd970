/*
 * Drives a map screen where a picked point is shown either as a looked-up address or as a raw
 * coordinate, depending on the configured limit. Every coordinate, whether passed to
 * emitCoordinate or taken from the device's last known location, goes into one subject.
 * onFirstViewAttach subscribes one of two pipelines to that subject, then moves the camera and
 * shows the limit hint. setInitParams must be called before the first view attach, because that is
 * where initParams is first read. Each subscription is added to compositeDisposable.
 */
package com.selvenex.city.select.ui.screens.map

import com.selvenex.baseui.base.BasePresenter
import com.selvenex.domain.model.cities.AddressInfo
import com.selvenex.domain.model.cities.AddressLimit
import com.selvenex.domain.model.maps.Coordinate
import commands.OpenAddressInfoCommand
import commands.OpenCoordinateInfoCommand
import initparams.MapInitParams
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import logging.Logger
import mappers.AddressInfoUiMapper
import contract.AddressSelectMapView
import moxy.InjectViewState
import strings.NotificationMessage
import common.Notificator
import javax.inject.Inject
import rxextensions.onPrepare
import rx.subscribeOnNext
import model.AddressUiModel
import model.CoordinateUiModel
import location.AddressSelectUseCase
import location.GetLastKnownLocationUseCase
import wrappers.PermissionWrapper
import resources.ResourceWrapper
import java.util.concurrent.TimeUnit

@InjectViewState
class AddressSelectMapPresenter @Inject constructor(
    private val addressSelectByCoordinateUseCase: AddressSelectUseCase,
    private val getLastKnownLocationUseCase: GetLastKnownLocationUseCase,
    private val addressInfoUiMapper: AddressInfoUiMapper,
    private val resourceWrapper: ResourceWrapper,
    private val notificator: Notificator,
    private val permissionWrapper: PermissionWrapper
) : BasePresenter<AddressSelectMapView>() {

    /**
     * Reading this before setInitParams throws UninitializedPropertyAccessException.
     */
    private lateinit var initParams: MapInitParams

    /**
     * Holds the last mapped lookup result, which decides which hint the next coordinate shows; it
     * starts empty, so the first coordinate gets the empty hint.
     */
    private var addresses: List<AddressUiModel> = emptyList()

    /**
     * A PublishSubject does not replay, so any coordinate emitted before onFirstViewAttach
     * subscribes a pipeline is lost.
     */
    private val addressSearchSubject = PublishSubject.create<Coordinate>()

    private fun showLimitHint() {
        val message = when (initParams.limit) {
            AddressLimit.CITY -> resourceWrapper.getString(NotificationMessage.cityLimitHint)
            AddressLimit.ADDRESS -> resourceWrapper.getString(NotificationMessage.addressLimitHint)
            AddressLimit.NONE -> resourceWrapper.getString(NotificationMessage.noLimitHint)
        }
        viewState.setLimitHint(message)
    }

    private fun fetchLastKnownLocation() {
        getLastKnownLocationUseCase
            .execute()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ coordinate ->
                viewState.showCurrentLocation(coordinate)
                // The device location is fed into the same subject, so it is resolved exactly like
                // a chosen point.
                emitCoordinate(coordinate)
            }) {
                Logger.d(it)
                notificator.show(NotificationMessage.locationError)
            }
            .let { compositeDisposable.add(it) }
    }

    /**
     * The onPrepare step comes before debounce, so its hint reacts to every coordinate. The lookup
     * runs only after 500 ms with no new coordinate, and only if that coordinate is not equal to
     * the one before it. switchMap drops the result of a lookup that is still running when a newer
     * one starts.
     */
    private fun initAddressSearch() {
        addressSearchSubject
            .observeOn(Schedulers.io())
            .onPrepare { coordinate ->
                if (addresses.isEmpty()) viewState.showEmptyHint(resourceWrapper.getString(NotificationMessage.addressLimitHint))
                else viewState.showSearchHint(resourceWrapper.getString(NotificationMessage.addressSearchHint))
            }
            .debounce(500L, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .switchMap { coordinate ->
                addressSelectByCoordinateUseCase.execute(coordinate, initParams.limit)
            }
            .map { addressInfoUiMapper.map(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnNext { addressList ->
                addresses = addressList
                // Only the first address is shown, and its info click opens the address details;
                // an empty result leaves the shown item as it was.
                addressList.firstOrNull()?.also {
                    it.setOnInfoClick(::showAddressInfo)
                    viewState.showAddressItem(it)
                }
            }
            .let { compositeDisposable.add(it) }
    }

    /**
     * Uses the same debounce and distinct rules as the address pipeline but does no lookup: the
     * settled coordinate is shown under the selected-point title.
     */
    private fun initCoordinateSearch() {
        addressSearchSubject
            .observeOn(Schedulers.io())
            .debounce(500L, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnNext { coordinate ->
                val coordinateModel = CoordinateUiModel(resourceWrapper.getString(NotificationMessage.selectedPointTitle), coordinate)
                coordinateModel.setOnInfoClick { viewState.openCoordinateInfo(OpenCoordinateInfoCommand(it)) }
                viewState.showCoordinateItem(coordinateModel)
            }
            .let { compositeDisposable.add(it) }
    }

    /**
     * If no initial coordinate is set, the camera is not moved. Zoom grows as the limit narrows
     * from city to none: CITY gives 10, ADDRESS 13 and NONE 15.
     */
    private fun moveToInitialPosition() {
        val coordinate = initParams.coordinate ?: return
        val zoom = when (initParams.limit) {
            AddressLimit.CITY -> 10f
            AddressLimit.ADDRESS -> 13f
            AddressLimit.NONE -> 15f
        }
        viewState.moveCamera(coordinate, zoom)
    }

    /**
     * A granted permission leads to a location fetch; a denial shows a notification instead.
     */
    fun requestLocationPermission() {
        permissionWrapper.requestPermission()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnNext { granted ->
                if (granted) fetchLastKnownLocation()
                else notificator.show(NotificationMessage.locationPermissionDenied)
            }
            .let { compositeDisposable.add(it) }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Only one pipeline subscribes, so a coordinate is never both looked up and shown raw.
        if (initParams.limit == AddressLimit.NONE) initCoordinateSearch()
        else initAddressSearch()
        moveToInitialPosition()
        showLimitHint()
    }

    fun setInitParams(initParams: MapInitParams) {
        this.initParams = initParams
    }

    fun emitCoordinate(coordinate: Coordinate) = addressSearchSubject.onNext(coordinate)

    private fun showAddressInfo(info: AddressInfo) = viewState.openAddressInfo(OpenAddressInfoCommand(info))
}
