/*
 * Shows a single place. The presenter, built through createPresenter with this screen's init
 * params, calls showPlace, which fills the short-info card, the detail fields, the ad widget and a
 * static map. The map arrives asynchronously: initMap requests it, and onMapReady styles it and
 * emits it into mapSubject. showPlaceDetails subscribes to that subject, so the camera and marker
 * are applied whether the details come before or after the map. Clicks only forward to nullable
 * listeners held by the UI models, and reloadPlace relaunches the activity with its original
 * intent.
 */
package com.selvenex.place.detail.ui.screen.detail.standart

import e7.AdModel
import e7.AdFormat
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.drawable.RippleDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import base.BaseActivity
import com.selvenex.baseui.widget.AdWidget
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import ok.PresenterProvider
import javax.inject.Inject
import params.ShopDetailInitParams
import uimodel.PlaceUiModel
import uimodel.ThreeWordsUiModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import z6.MapStyleRes
import model.PlaceDetailUiModel
import model.ShortInfoUiModel
import moxy.presenter.InjectPresenter
import navigation.ScreenKey
import navigation.extractArgs
import placedetail.PlaceDetailIds
import placedetail.PlaceDetailLayout
import placeview.PlaceDetailView
import rx.subscribeOnNext
import com.selvenex.baseui.utils.MarkerBitmapProvider
import h7.bindView
import h7.dpToPx
import uikit.fadeIn
import androidx.core.view.isVisible
import extensions.onClick
import h7.setOptionalText
import h7.setupToolbar
import extensions.toLatLng

class PlaceDetailActivity : BaseActivity(PlaceDetailLayout.placeDetail), PlaceDetailView {

    private val toolbar by bindView<Toolbar>(PlaceDetailIds.toolbar)
    private val nameView by bindView<TextView>(PlaceDetailIds.nameView)
    private val addressView by bindView<TextView>(PlaceDetailIds.addressView)
    private val galleryView by bindView<View>(PlaceDetailIds.galleryView)
    private val primaryButton by bindView<View>(PlaceDetailIds.primaryButton)
    private val secondaryButton by bindView<View>(PlaceDetailIds.secondaryButton)
    private val routeButton by bindView<View>(PlaceDetailIds.routeButton)
    private val websiteView by bindView<View>(PlaceDetailIds.websiteView)
    private val descriptionView by bindView<TextView>(PlaceDetailIds.descriptionView)
    private val subtitleView by bindView<TextView>(PlaceDetailIds.subtitleView)
    private val bookmarkView by bindView<View>(PlaceDetailIds.bookmarkView)
    private val titleView by bindView<TextView>(PlaceDetailIds.titleView)
    private val containerView by bindView<View>(PlaceDetailIds.containerView)
    private val adWidget by bindView<AdWidget>(PlaceDetailIds.adWidget)
    private val threeWordsView by bindView<TextView>(PlaceDetailIds.threeWordsView)
    private val threeWordsChangeView by bindView<View>(PlaceDetailIds.threeWordsChangeView)
    /**
     * A late subscriber receives the last emitted map at once, and an earlier one waits until
     * onMapReady emits.
     */
    private val mapSubject = BehaviorSubject.create<GoogleMap>()

    /**
     * Assigned by the generated binder, which obtains the instance from createPresenter rather
     * than constructing it.
     */
    @InjectPresenter
    lateinit var presenter: PlaceDetailPresenter

    @Inject
    lateinit var provider: PresenterProvider<PlaceDetailPresenter>

    @Inject
    lateinit var markerBitmapCreator: MarkerBitmapProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Map loading starts here, and details that arrive before the map is ready still reach it
        // later through mapSubject.
        initMap()
        toolbar.setupToolbar(this)
    }

    /**
     * Moxy's binder calls this rather than building the presenter itself, so the provider's
     * instance gets this screen's init params before use.
     */
    fun createPresenter(): PlaceDetailPresenter =
        provider.get().apply { setInitParams(extractArgs(this@PlaceDetailActivity) as ShopDetailInitParams) }

    fun playEntranceAnimation() {
        // The card rises 32dp to -32dp, then the overshoot phase returns it to 0, briefly passing
        // below its rest position.
        val yOffset = -32.dpToPx().toFloat()

        // Both animators share this listener, and each writes its current float value into
        // translationY.
        fun updateTranslation(animation: ValueAnimator) {
            containerView.translationY = animation.animatedValue as Float
        }

        val firstParallax = ValueAnimator.ofFloat(0f, yOffset).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 300
        }

        val secondParallax = ValueAnimator.ofFloat(yOffset, 0f).apply {
            interpolator = OvershootInterpolator()
            duration = 450
        }

        firstParallax.addUpdateListener(::updateTranslation)
        secondParallax.addUpdateListener(::updateTranslation)

        // The total run is 250ms delay + 300ms up + 450ms down = 1000ms, and the simulated press
        // follows.
        AnimatorSet().apply {
            playSequentially(firstParallax, secondParallax)
            startDelay = 250
            start()
            // The listener is added after start(), but the set is still running then, so
            // onAnimationEnd fires when it finishes.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationStart(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) {
                    // A hotspot of (0, 0) starts the ripple from the container's top-left corner.
                    simulatePress(containerView, 0, 0)
                }

            })
        }
    }

    // Briefly shows the pressed state, starting the ripple at the given point.
    private fun simulatePress(view: View, x: Int, y: Int) {
        // Only a RippleDrawable takes a hotspot, and any other background just shows its pressed
        // state.
        val background = view.background
        if (background is RippleDrawable) {
            background.setHotspot(x.toFloat(), y.toFloat())
        }
        view.isPressed = true
        // The pressed state is cleared after 150ms, so the press reads as a short flash.
        view.postDelayed({ view.isPressed = false }, 150)
    }

    fun onCloseRequested() {
        finish()
    }

    fun showShortInfo(uiModel: ShortInfoUiModel) {
        containerView.fadeIn(500)
        titleView.text = uiModel.name
        descriptionView.setOptionalText(uiModel.description)
        // Each call replaces the earlier handlers, and a null listener makes the click do nothing.
        containerView.onClick { uiModel.detailClickListener?.invoke() }
        routeButton.onClick { uiModel.routeClickListener?.invoke() }
    }

    fun showPlaceDetails(uiModel: PlaceDetailUiModel) {
        nameView.text = uiModel.name
        subtitleView.text = uiModel.category
        addressView.text = uiModel.address

        primaryButton.onClick { uiModel.routeClickListener?.invoke() }
        galleryView.onClick { uiModel.galleryClickListener?.invoke() }
        secondaryButton.onClick { uiModel.saveClickListener?.invoke() }
        // The bookmark is visible only when cheapPlaceOfDay is true.
        bookmarkView.isVisible = uiModel.cheapPlaceOfDay

        with(websiteView) {
            isVisible = uiModel.websiteVisible
            onClick { uiModel.websiteClickListener?.invoke() }
        }

        // Every call adds a new subscription, so calling this twice moves the camera twice and
        // adds a second marker. The disposable is kept in BaseActivity's compositeDisposable.
        val disposable = mapSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnNext { map ->
                val cameraUpdate = CameraUpdateFactory.newLatLngZoom(uiModel.location.toLatLng(), uiModel.zoom)
                val markerOptions = MarkerOptions()
                    .position(uiModel.location.toLatLng())
                    .icon(markerBitmapCreator.createIcon(MarkerBitmapProvider.MarkerSize.BIG, uiModel.markerBackgroundRes))
                map.moveCamera(cameraUpdate)
                map.addMarker(markerOptions)
            }
        compositeDisposable.add(disposable)

        // The ad widget is shown and bound, in ADAPTIVE format, only when adId is non-null.
        adWidget.isVisible = uiModel.adId != null
        uiModel.adId?.let { id ->
            adWidget.bind(AdModel(id, AdFormat.ADAPTIVE))
        }
    }

    override fun showPlace(uiModel: PlaceUiModel) {
        // The short info is filled first, then the full details, from the same PlaceUiModel.
        showShortInfo(uiModel.shortInfo)
        showPlaceDetails(uiModel.details)
    }

    override fun showThreeWords(uiModel: ThreeWordsUiModel) {
        threeWordsView.text = uiModel.words
        threeWordsView.isVisible = true
        threeWordsView.onClick { uiModel.onMapClick?.invoke() }
        threeWordsChangeView.isVisible = true
        threeWordsChangeView.onClick { uiModel.onChangeClick?.invoke() }
    }

    override fun reloadPlace() {
        // Relaunching with the same intent carries the same args, so the new presenter receives
        // the same init params.
        finish()
        startActivity(intent)
    }

    override fun close() = onCloseRequested()

    private fun initMap() {
        // The as? cast leaves fragment null if the id is missing or names another fragment type.
        // The map then never loads, mapSubject never emits, and no camera or marker update runs.
        val fragment = supportFragmentManager.findFragmentById(PlaceDetailIds.mapFragment) as? SupportMapFragment

        fragment?.onCreate(null)
        fragment?.getMapAsync { googleMap -> onMapReady(googleMap) }
    }

    private fun onMapReady(googleMap: GoogleMap) {
        // MapsInitializer.initialize is called before the style is loaded and applied.
        MapsInitializer.initialize(this)
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, MapStyleRes.mapStyle))
        googleMap.uiSettings.isMapToolbarEnabled = false
        // With gestures disabled and the map toolbar hidden, the map acts as a static preview.
        googleMap.uiSettings.setAllGesturesEnabled(false)
        // Emitting last means subscribers receive a map that is already styled and locked.
        mapSubject.onNext(googleMap)
    }

    /**
     * The companion serves as the screen key and names this activity as the class to launch.
     */
    companion object : ScreenKey() {

        override fun getActivityClass(): Class<*> = PlaceDetailActivity::class.java
    }
}
