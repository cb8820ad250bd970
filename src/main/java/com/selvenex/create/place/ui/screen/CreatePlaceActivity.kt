/*
 * Lets the user fill in a new place's title, description, type and coordinate beside a map
 * preview, forwarding each edit to the presenter through updateField. The presenter is created
 * with the launch arguments and pushes the model through bindUiModel; it then drives progress,
 * field errors, markers and closing through the view methods. The map arrives asynchronously and
 * is kept in a BehaviorSubject. Camera moves in render wait for it, while showMarker and
 * showSelectedCoordinate read its current value and skip map work while it is absent.
 */
package com.selvenex.create.place.ui.screen

import base.BaseActivity
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.Toolbar
import com.selvenex.domain.model.maps.Coordinate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import logging.Logger
import com.selvenex.baseui.utils.MarkerBitmapProvider
import h7.bindView
import extensions.hide
import extensions.onClick
import h7.setupToolbar
import h7.show
import extensions.toLatLng
import hf.DropDownBackgroundRes
import hf.SpinnerLayoutRes
import rx.subscribeOnNext
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ok.PresenterProvider
import navigation.ScreenKey
import navigation.extractArgs
import javax.inject.Inject
import wc.CreatePlaceInitParams
import uh.changes
import v7.CreatePlaceIds
import v7.CreatePlaceLayout
import y7.CreatePlaceField
import y7.CreatePlaceUiModel
import z6.MapStyleRes
import z7.CreatePlaceView

public class CreatePlaceActivity : BaseActivity(CreatePlaceLayout.layout), CreatePlaceView {

    @Inject
    lateinit var provider: PresenterProvider<CreatePlacePresenter>

    @Inject
    lateinit var markerBitmapCreator: MarkerBitmapProvider

    @InjectPresenter
    lateinit var presenter: CreatePlacePresenter

    @ProvidePresenter
    fun createPresenter(): CreatePlacePresenter = provider.get().apply {
        // extractArgs reads this activity's launch arguments; arguments of another type make the
        // cast throw.
        setInitParams(initParams = extractArgs(this@CreatePlaceActivity) as CreatePlaceInitParams)
    }

    private val titleInput by bindView<EditText>(CreatePlaceIds.titleInput)
    private val descriptionInput by bindView<EditText>(CreatePlaceIds.descriptionInput)
    private val mapOverlay by bindView<View>(CreatePlaceIds.mapOverlay)
    private val typeHintView by bindView<View>(CreatePlaceIds.typeHintView)
    private val coordinateInput by bindView<TextView>(CreatePlaceIds.coordinateInput)
    private val changeAddressButton by bindView<MaterialButton>(CreatePlaceIds.changeAddressButton)
    private val progressView by bindView<View>(CreatePlaceIds.progressView)
    private val descriptionLayout by bindView<TextInputLayout>(CreatePlaceIds.descriptionLayout)
    private val titleLayout by bindView<TextInputLayout>(CreatePlaceIds.titleLayout)
    private val typeInput by bindView<AppCompatAutoCompleteTextView>(CreatePlaceIds.typeInput)
    private val toolbar by bindView<Toolbar>(CreatePlaceIds.toolbar)
    private val saveButton by bindView<View>(CreatePlaceIds.saveButton)

    /**
     * Keeps earlier markers so showMarker can remove them from the map before adding the new one.
     */
    private val markers: MutableList<Marker> = mutableListOf()
    /**
     * Replays the latest ready map to later subscribers; its value stays null until onMapReady
     * emits.
     */
    private val mapSubject = BehaviorSubject.create<GoogleMap>()

    /**
     * Only fields present in the map change. A null error clears that layout's error, while for
     * COORDINATE the text view is shown with the error text, empty when null. PLACE_TYPE and any
     * other field are ignored.
     */
    override fun showErrors(errors: Map<CreatePlaceField, CharSequence?>) {
        errors.forEach { (field, error) ->
            when (field) {
                CreatePlaceField.TITLE -> titleLayout.error = error
                CreatePlaceField.DESCRIPTION -> descriptionLayout.error = error
                CreatePlaceField.COORDINATE -> {
                    coordinateInput.show()
                    coordinateInput.text = error
                }
                else -> Unit
            }
        }
    }

    override fun closeScreen() {
        // The caller receives RESULT_OK with no data intent, then the activity finishes.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each text change first clears its layout's error through bindTextChanges, then sends the
        // text to the presenter as a String.
        compositeDisposable.add(
                titleInput
                        .bindTextChanges()
                        .subscribeOnNext { placeTitle ->
                            Logger.tag("CreatePlaceView").debug("Place title: $placeTitle")
                            presenter.updateField(CreatePlaceField.TITLE, placeTitle.toString())
                        }
        )

        compositeDisposable.add(
                descriptionInput
                        .bindTextChanges()
                        .subscribeOnNext { placeDescription ->
                            Logger.tag("CreatePlaceView").debug("Place description: $placeDescription")
                            presenter.updateField(CreatePlaceField.DESCRIPTION, placeDescription.toString())
                        }
        )

        // The map is requested after the text bindings; until it is ready, camera moves wait and
        // marker or animation calls return early.
        initMap()
    }

    /**
     * Runs on each bindUiModel and applies the model's counter limits, button text and handlers,
     * the type dropdown and the initial camera position.
     */
    fun render(uiModel: CreatePlaceUiModel) {
        titleLayout.counterMaxLength = uiModel.titleMaxLength
        descriptionLayout.counterMaxLength = uiModel.descriptionMaxLength

        changeAddressButton.onClick { uiModel.changeAddressAction?.invoke() }
        changeAddressButton.text = uiModel.changeAddressButtonText

        typeHintView.onClick { uiModel.typeHintAction?.invoke() }

        // Each render builds a new adapter over the model's placeTypes list.
        val adapter = ArrayAdapter(
                this,
                SpinnerLayoutRes.item,
                uiModel.placeTypes
        )

        typeInput.setDropDownBackgroundResource(DropDownBackgroundRes.background)
        typeInput.setText(uiModel.placeType)
        typeInput.setAdapter(adapter)

        // skip(1) drops the first emission from changes(), so only later values reach the
        // presenter as PLACE_TYPE.
        compositeDisposable.add(
                typeInput
                        .changes()
                        .skip(1)
                        .subscribe { text ->
                            presenter.updateField(CreatePlaceField.PLACE_TYPE, text.toString())
                        }
        )

        // Because mapSubject replays its latest map, this moves the camera at once if the map is
        // ready, otherwise when onMapReady emits. observeOn keeps the move on the main thread.
        compositeDisposable.add(
                mapSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOnNext { googleMap ->
                            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                                    uiModel.coordinate.toLatLng(),
                                    uiModel.mapZoom
                            )
                            // moveCamera jumps without animation, unlike the animated move in
                            // showSelectedCoordinate.
                            googleMap.moveCamera(cameraUpdate)
                        }
        )
        toolbar.setupToolbar(activity = this)
    }

    override fun showMarker(coordinate: Coordinate, iconRes: Int) {
        // Without a ready map the marker is dropped, not queued for later.
        val googleMap = mapSubject.value ?: return

        val customMarker = markerBitmapCreator.create(46, 26, iconRes)
        val markerOptions = MarkerOptions()
                .position(coordinate.toLatLng())
                .flat(true)
                .icon(customMarker)

        // Removing earlier markers first leaves only the new marker visible.
        markers.forEach { marker -> marker.remove() }

        // addMarker may return null, in which case nothing is recorded.
        googleMap
                .addMarker(markerOptions)
                ?.also { markers.add(it) }
    }

    /**
     * Hides any coordinate error, updates the button text and stores the coordinate in the
     * presenter before any map work.
     */
    fun showSelectedCoordinate(
            changeAddressButtonText: String,
            coordinate: Coordinate,
            selectedCoordinateZoom: Float
    ) {
        coordinateInput.hide()
        changeAddressButton.text = changeAddressButtonText
        presenter.updateField(CreatePlaceField.COORDINATE, coordinate)
        // Before the map is ready the camera is not moved; the presenter already has the coordinate.
        val googleMap = mapSubject.value ?: return
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(coordinate.toLatLng(), selectedCoordinateZoom)
        // The camera animates to the chosen point at the given zoom, for example the presenter's
        // selected zoom rather than the model's mapZoom.
        googleMap.animateCamera(cameraUpdate)
    }

    override fun showProgress() {
        progressView.show()
    }

    override fun hideProgress() {
        progressView.hide()
    }

    private fun initMap() {
        // mapOverlay is made non-clickable, and its id is also used below to look up the map
        // fragment.
        mapOverlay.isClickable = false
        // If that fragment is missing or not a SupportMapFragment, the as? cast yields null and no
        // map is ever emitted, so camera and marker calls do nothing.
        val mapFragment = supportFragmentManager
                .findFragmentById(CreatePlaceIds.mapOverlay) as? SupportMapFragment
        mapFragment?.getMapAsync { googleMap -> onMapReady(googleMap) }
    }

    private fun onMapReady(googleMap: GoogleMap) {
        MapsInitializer.initialize(this)
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, MapStyleRes.mapStyle))
        googleMap.uiSettings.isMapToolbarEnabled = false
        // All gestures are off, so the user can't pan or zoom the preview.
        googleMap.uiSettings.setAllGesturesEnabled(false)
        // Emitting last means subscribers only ever receive a fully styled and configured map.
        mapSubject.onNext(googleMap)
    }

    // Clears the error of the enclosing TextInputLayout whenever the text changes.
    private fun TextView.bindTextChanges(): Observable<CharSequence> {
        return changes().doOnNext {
            // The layout is looked for two levels up; if it isn't there, the as? cast yields null
            // and no error is cleared.
            val layout = parent.parent as? TextInputLayout
            layout?.error = null
        }
    }

    override fun bindUiModel(uiModel: CreatePlaceUiModel) {
        // The save button is wired here, and render applies the rest of the model.
        saveButton.onClick { uiModel.saveAction?.invoke() }
        render(uiModel)
    }

    /**
     * Passes title through as the change-address button text.
     */
    override fun showMapAt(title: String, coordinate: Coordinate, zoomLevel: Float) =
        showSelectedCoordinate(title, coordinate, zoomLevel)

    companion object : ScreenKey() {

        override fun getActivityClass(): Class<out BaseActivity> {
            return CreatePlaceActivity::class.java
        }
    }
}
