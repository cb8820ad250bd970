/*
 * A map screen where the user picks a place by panning the camera under a fixed center marker.
 * Each camera move sends the center coordinate to the presenter, which answers through the view
 * methods that show a hint, an address or a coordinate. The screen closes by posting a result on
 * EventBus. The GoogleMap arrives asynchronously in onMapReady and is cached in a BehaviorSubject:
 * animateCameraTo waits for it, while moveCameraTo does nothing if the map is not ready yet. The
 * animator fields and panelRaised carry UI state between successive camera and layout callbacks.
 */
package com.selvenex.city.select.ui.screens.map

import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.updateLayoutParams
import base.BaseActivity
import cityselect.R
import com.selvenex.domain.model.maps.Coordinate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.MapStyleOptions
import contract.AddressSelectMapView
import commands.OpenAddressInfoCommand
import commands.OpenCoordinateInfoCommand
import initparams.MapInitParams
import javax.inject.Inject
import model.CoordinateUiModel
import navigation.extractArgs
import core.R as CoreR
import ok.PresenterProvider
import h7.bindView
import extensions.dp
import extensions.dpToPx
import extensions.hide
import extensions.onClick
import h7.setupToolbar
import h7.show
import uiutils.toCoordinate
import extensions.toLatLng
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import logging.Logger
import model.AddressUiModel
import moxy.presenter.InjectPresenter
import navigation.EventBus
import navigation.ScreenKey
import params.AddressResultParams
import result.CoordinateResultParams
import rx.subscribeSingle

class AddressSelectMapActivity : BaseActivity(R.layout.address_select_map), AddressSelectMapView, OnMapReadyCallback {

    companion object : ScreenKey() {
        override fun getActivityClass() = AddressSelectMapActivity::class.java
        /**
         * Minimum gap, in dp, that adjustForOverlap keeps between the map button's right edge and
         * the address panel's left edge.
         */
        private const val SPACING_DP = 8
    }

    /**
     * Read only in createPresenter, so it must be injected before the binder asks for the
     * presenter.
     */
    @Inject
    lateinit var provider: PresenterProvider<AddressSelectMapPresenter>

    @InjectPresenter
    lateinit var presenter: AddressSelectMapPresenter

    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val mapContainer by bindView<View>(R.id.mapContainer)
    private val addressContainer by bindView<View>(R.id.addressContainer)
    private val searchView by bindView<View>(R.id.searchView)
    private val resultView by bindView<View>(R.id.resultView)
    private val addressText by bindView<TextView>(R.id.addressText)
    private val centerMarker by bindView<View>(R.id.centerMarker)
    private val bottomPanel by bindView<View>(R.id.bottomPanel)

    /**
     * Holds the latest map, so later subscribers receive it at once. Its value stays null until
     * onMapReady runs.
     */
    private val mapSubject = BehaviorSubject.create<GoogleMap>()

    /**
     * A non-null animator means this camera movement has already started its animation.
     * onCameraIdle clears both animator fields.
     */
    private var centerMarkerAnimator: ViewPropertyAnimator? = null
    private var bottomPanelAnimator: ViewPropertyAnimator? = null
    /**
     * Stays true while the map button is lifted, so repeated layout passes do not restart the lift
     * animation.
     */
    private var panelRaised = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = supportFragmentManager.findFragmentById(R.id.mapFragment)
        // If the fragment is not a SupportMapFragment, onMapReady never runs, mapSubject stays
        // empty and animateCameraTo never fires.
        if (fragment is SupportMapFragment) fragment.getMapAsync(this)
        toolbar.setupToolbar(this)
        mapContainer.onClick { presenter.requestLocationPermission() }
        // This fires on every layout pass, so the overlap check reruns whenever new text changes
        // the address panel's width.
        addressContainer.viewTreeObserver.addOnGlobalLayoutListener {
            adjustForOverlap()
        }
    }

    override fun onMapReady(map: GoogleMap) {
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, CoreR.raw.map_style))
        // Emitting the map completes any animateCameraTo subscriptions that were waiting for it.
        mapSubject.onNext(map)
        map.setOnCameraIdleListener { onCameraIdle() }
        map.setOnCameraMoveListener { onCameraMove(map) }
        // Sends the starting camera center once, 150 ms after the map is ready and on the main
        // thread, even if the user never pans. The subscription is kept in compositeDisposable
        // with the others.
        compositeDisposable.add(
            Single.timer(150, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeSingle {
                    val target = map.cameraPosition.target
                    presenter.emitCoordinate(target.toCoordinate())
                }
        )
    }

    /**
     * The binder calls this, and the presenter gets this activity's launch params.
     */
    fun createPresenter(): AddressSelectMapPresenter {
        // The cast throws if the screen was launched with args that are not MapInitParams.
        return provider.get().apply {
            setInitParams(extractArgs(this@AddressSelectMapActivity) as MapInitParams)
        }
    }

    fun showTitle(title: String) {
        toolbar.title = title
    }

    fun finishWithAddressResult(addressResultParams: AddressResultParams) {
        EventBus.post(this, addressResultParams)
        finish()
    }

    fun finishWithCoordinateResult(coordinateResultParams: CoordinateResultParams) {
        EventBus.post(this, coordinateResultParams)
        finish()
    }

    fun animateCameraTo(coordinate: Coordinate, zoom: Float) {
        // firstOrError takes the cached map, or waits for the first one, so a call made before
        // onMapReady is applied later. moveCamera jumps the camera without animating it.
        compositeDisposable.add(
            mapSubject.firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeSingle { map ->
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate.toLatLng(), zoom))
                }
        )
    }

    override fun showSearchHint(text: String) {
        // Clearing the listener makes taps on a hint do nothing.
        addressContainer.setOnClickListener(null)
        addressText.text = text
        searchView.show()
        resultView.hide()
        setAddressWidth(LayoutParams.WRAP_CONTENT)
    }

    fun showSearchQuery(searchText: String) {
        addressContainer.setOnClickListener(null)
        addressText.text = searchText
        searchView.show()
        resultView.hide()
        setAddressWidth(LayoutParams.WRAP_CONTENT)
    }

    override fun showAddressItem(uiModel: AddressUiModel) {
        // The callback is nullable, so tapping does nothing when the model has none.
        addressContainer.onClick { uiModel.callback?.invoke(uiModel.argument) }
        addressText.text = uiModel.text
        searchView.hide()
        resultView.show()
        setAddressWidth(LayoutParams.WRAP_CONTENT)
    }

    fun moveCameraTo(coordinate: Coordinate) {
        // Reading value instead of subscribing means the move is lost if the map is not ready. The
        // zoom is fixed at 12.
        mapSubject.value?.moveCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition.fromLatLngZoom(
                    coordinate.toLatLng(),
                    12f
                )
            )
        )
    }

    fun showAddress(uiModel: AddressUiModel) {
        addressContainer.onClick { uiModel.callback?.invoke(uiModel.argument) }
        addressText.text = uiModel.text
        searchView.hide()
        resultView.show()
        setAddressWidth(LayoutParams.WRAP_CONTENT)
    }

    private fun onCameraMove(map: GoogleMap) {
        // Only the first move event of a drag starts the marker fade-in and the panel lift of 64
        // dp, because later events find the fields non-null.
        if (centerMarkerAnimator == null) {
            centerMarkerAnimator = centerMarker.animate().alpha(1f)
        }

        if (bottomPanelAnimator == null) {
            bottomPanelAnimator = bottomPanel.animate().translationY(
                -64.dpToPx(this).toFloat()
            ).setInterpolator(AccelerateDecelerateInterpolator())
        }

        val target = map.cameraPosition.target
        // Every move event sends a coordinate, so one drag delivers many coordinates to the
        // presenter.
        presenter.emitCoordinate(target.toCoordinate())
        Logger.log("Camera is moving")
    }

    private fun onCameraIdle() {
        centerMarkerAnimator = null
        bottomPanelAnimator = null
        // Reverses the movement animations: the marker fades to 0 and the panel returns to
        // translation 0.
        centerMarker.animate().alpha(0f)
        bottomPanel.animate().translationY(0.dpToPx(this).toFloat())
        Logger.log("Camera is idle")
    }

    private fun setAddressWidth(newWidth: Int) {
        addressContainer.updateLayoutParams<LayoutParams> {
            width = newWidth
        }
    }

    // Stretches the address panel and lifts the map button above it when the two overlap
    private fun adjustForOverlap() {
        // Example at density 1: mapContainer x=16 and width=48 give mapEnd 64, and the spacing
        // makes that 72. An addressContainer x of 70 is an overlap, so the panel is stretched and
        // the button is lifted by the panel height plus 16 dp.
        val spacing = SPACING_DP.dp()

        val mapEnd = mapContainer.x + mapContainer.width
        val addressStart = addressContainer.x

        if (mapEnd + spacing > addressStart) {
            // Once the panel is MATCH_PARENT it keeps overlapping on later passes, so this flag
            // stops the raise from repeating.
            if (!panelRaised) {
                panelRaised = true
                setAddressWidth(LayoutParams.MATCH_PARENT)
                mapContainer.animate()
                    .translationY(-addressContainer.height - 16.dp())
                    .setInterpolator(AccelerateDecelerateInterpolator())
            }
        } else {
            // On a layout pass with no overlap, the map button is animated back to translation 0.
            panelRaised = false
            mapContainer.animate()
                .translationY(0f)
                .setInterpolator(DecelerateInterpolator())
        }
    }

    override fun setLimitHint(message: String) = showTitle(message)

    override fun showCurrentLocation(coordinate: Coordinate) = moveCameraTo(coordinate)

    override fun moveCamera(coordinate: Coordinate, zoom: Float) = animateCameraTo(coordinate, zoom)

    override fun showEmptyHint(text: String) = showSearchHint(text)

    /**
     * Unlike showAddressItem, this does not reset the width, so the panel keeps whatever width was
     * last set.
     */
    override fun showCoordinateItem(uiModel: CoordinateUiModel) {
        addressContainer.onClick { uiModel.callback?.invoke(uiModel.coordinate) }
        addressText.text = uiModel.text
        searchView.hide()
        resultView.show()
    }

    /**
     * Both open commands end the screen. The address info or the coordinate is wrapped in result
     * params and posted through finishWithAddressResult or finishWithCoordinateResult.
     */
    override fun openAddressInfo(command: OpenAddressInfoCommand) = finishWithAddressResult(AddressResultParams(command.info))

    override fun openCoordinateInfo(command: OpenCoordinateInfoCommand) =
        finishWithCoordinateResult(CoordinateResultParams(command.coordinate))
}
