/*
 * Shows one shop's details. onCreate starts loading a static, gesture-free map and sets up the
 * toolbar. The presenter is built by createPresenter from the injected provider and the launch
 * arguments, and it later pushes a ShopDetailUiModel into showPlace. showPlace sets texts,
 * visibility and click handlers at once. For the map it waits on mapSubject, so the camera move
 * and marker happen whether the map or the data arrives first. close ends the screen.
 */
package com.selvenex.place.detail.ui.screen.detail.shop

import views.ShopDetailView
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.selvenex.baseui.widget.AdWidget
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.selvenex.baseui.utils.MarkerBitmapProvider
import h7.bindView
import h7.dpToPx
import extensions.onClick
import extensions.setVisible
import h7.setupToolbar
import extensions.toLatLng
import rx.subscribeOnNext
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import base.BaseActivity
import navigation.ScreenKey
import navigation.extractArgs
import ok.PresenterProvider
import params.ShopDetailInitParams
import model.ShopDetailUiModel
import e7.AdModel
import e7.AdFormat
import placedetail.R
import baseui.R as BaseR

class ShopDetailActivity : BaseActivity(R.layout.activity_shop_detail), ShopDetailView {
    /**
     * The companion serves as this screen's navigation key and names the activity class to launch.
     */
    companion object : ScreenKey() {
        override fun getActivityClass(): Class<*> = ShopDetailActivity::class.java
    }

    @Inject
    lateinit var markerBitmapCreator: MarkerBitmapProvider

    @Inject
    lateinit var provider: PresenterProvider<ShopDetailPresenter>

    @InjectPresenter
    lateinit var presenter: ShopDetailPresenter

    private val toolbarView by bindView<Toolbar>(R.id.toolbar)
    private val titleView by bindView<TextView>(R.id.title)
    private val imageView by bindView<ImageView>(R.id.image)
    private val loadingView by bindView<View>(R.id.loading)
    private val messageButtonView by bindView<View>(R.id.message_button)
    private val phoneButtonView by bindView<View>(R.id.phone_button)
    private val websiteButtonView by bindView<View>(R.id.website_button)
    private val descriptionView by bindView<TextView>(R.id.description)
    private val ratingContainerView by bindView<View>(R.id.rating_container)
    private val addressView by bindView<TextView>(R.id.address)
    private val workingHoursView by bindView<TextView>(R.id.working_hours)
    private val shareButtonView by bindView<View>(R.id.share_button)
    private val tagsView by bindView<TextView>(R.id.tags)
    private val contentPaddingView by bindView<View>(R.id.content)

    private val adWidget by bindView<AdWidget>(R.id.ad_widget)

    /**
     * Holds the ready map. As a BehaviorSubject it replays the last map to later subscribers.
     * Before the map is ready, subscribers simply wait.
     */
    private val mapSubject: BehaviorSubject<GoogleMap> = BehaviorSubject.create()

    private fun initMap() {
        // The safe cast yields null when the fragment is absent or of another type. Both calls are
        // then skipped and mapSubject never emits, so no marker is ever drawn.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment
        mapFragment?.onCreate(null)
        mapFragment?.getMapAsync { onMapReady(it) }
    }

    /**
     * Styles the map from the shared raw style and hides the map toolbar. It disables all gestures
     * so the map stays a fixed preview, then publishes it to waiting subscribers.
     */
    private fun onMapReady(googleMap: GoogleMap) {
        MapsInitializer.initialize(this)
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, BaseR.raw.map_style))
        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.uiSettings.setAllGesturesEnabled(false)
        mapSubject.onNext(googleMap)
    }

    /**
     * Moxy calls this through the binder. Init params are set here because the presenter reads
     * them in onFirstViewAttach, and its lateinit property throws if they are unset. The cast
     * fails if the launch arguments are not ShopDetailInitParams.
     */
    @ProvidePresenter
    fun createPresenter(): ShopDetailPresenter = provider.get()
        .apply {
            setInitParams(extractArgs(this@ShopDetailActivity) as ShopDetailInitParams)
        }

    override fun showPlace(uiModel: ShopDetailUiModel) {
        with(uiModel) {
            titleView.text = title
            imageView.setVisible(imageUrl != null)
            Glide.with(this@ShopDetailActivity).load(imageUrl).into(imageView)
            loadingView.setVisible(false)
            // The callbacks are nullable and invoked with ?., so a click with no callback set does
            // nothing.
            shareButtonView.onClick { onShareClick?.invoke() }
            phoneButtonView.onClick { onRouteClick?.invoke() }
            websiteButtonView.onClick { onWebsiteClick?.invoke() }
            descriptionView.text = description
            ratingContainerView.setVisible(isRatingVisible)
            // addressRes is a string resource id, resolved to text here.
            addressView.text = getText(addressRes)
            workingHoursView.text = workingHours
            shareButtonView.setVisible(isShareVisible)
            tagsView.setVisible(isTagsVisible)
            tagsView.text = tags
            // The top padding is 40 dp when an image is shown and 16 dp when imageUrl is null,
            // converted with dpToPx.
            contentPaddingView.setPadding(contentPaddingView.paddingLeft,
                (if (imageUrl == null) 16 else 40).dpToPx(),
                contentPaddingView.paddingRight,
                contentPaddingView.paddingBottom)

            // The subscription is held in compositeDisposable and runs on the main thread. It
            // centres the camera on the place's coordinate at placeZoom and adds a big marker for
            // markerType there.
            compositeDisposable.add(
                mapSubject.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOnNext { googleMap ->
                        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(coordinate.toLatLng(), placeZoom)
                        val markerOptions = MarkerOptions().position(coordinate.toLatLng())
                            .icon(markerBitmapCreator.create(MarkerBitmapProvider.MarkerSize.BIG, markerType))
                        googleMap.moveCamera(cameraUpdate)
                        googleMap.addMarker(markerOptions)
                    }
            )
            // The ad widget is shown and bound, in adaptive format, only when the model carries an
            // ad unit id.
            adWidget.setVisible(adUnitId != null)
            adUnitId?.let {
                adWidget.bind(AdModel(it, AdFormat.ADAPTIVE))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Map loading starts before any data arrives. showPlace picks the map up later through
        // mapSubject.
        initMap()
        toolbarView.setupToolbar(this)
    }

    /**
     * The presenter calls this when loading the place fails.
     */
    override fun close() {
        finish()
    }
}
