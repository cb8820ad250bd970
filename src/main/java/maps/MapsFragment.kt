/*
 * Draws the maps dashboard for its presenter: the presenter, made through the injected provider,
 * calls the MapsDashboardView methods, and the fragment turns the passed models into views
 * inflated into contentView. Content and stub exclude each other, since showWidgets hides the stub
 * and showStub clears the content. Taps run the lambdas the models carry.
 */
package maps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import base.BaseFragment
import citymodel.CityNotSetUiModel
import com.selvenex.baseui.widget.AdWidget
import com.selvenex.dashboard.maps.ui.screens.MapsDashboardPresenter
import com.selvenex.yury.rollertutor.R
import destination.Destination
import e7.AdModel
import extensions.setVisible
import h7.bindView
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import navigation.ScreenFactory
import ok.PresenterProvider
import uimodel.ProBannerUiModel
import uimodels.LocationInfoUiModel
import uimodels.PlacesSectionUiModel
import uimodels.WeatherUiModel
import views.MapsDashboardView

/** Host of the main screen's MAPS tab: shows MapsDashboardPresenter's states and forwards taps. */
class MapsFragment : BaseFragment(R.layout.fragment_maps), MapsDashboardView {

    companion object : ScreenFactory {
        /**
         * The destination argument is ignored; every call gives a new fragment.
         */
        override fun newInstance(destination: Destination?): Fragment = MapsFragment()
    }

    /**
     * Set by the generated presenters binder, which asks createPresenter for the instance.
     */
    @InjectPresenter
    lateinit var presenter: MapsDashboardPresenter

    /**
     * Must be injected before Moxy creates the presenter, because createPresenter reads it.
     */
    @Inject
    lateinit var provider: PresenterProvider<MapsDashboardPresenter>

    private val proBannerView: TextView by bindView(R.id.maps_pro_banner)
    private val loadingView: View by bindView(R.id.maps_loading)
    private val stubView: View by bindView(R.id.maps_stub)
    private val stubTitleView: TextView by bindView(R.id.maps_stub_title)
    private val stubMessageView: TextView by bindView(R.id.maps_stub_message)
    private val stubPrimaryButton: Button by bindView(R.id.maps_stub_primary)
    private val stubSecondaryButton: Button by bindView(R.id.maps_stub_secondary)
    private val contentView: ViewGroup by bindView(R.id.maps_content)

    @ProvidePresenter
    fun createPresenter(): MapsDashboardPresenter = provider.get()

    override fun showLoading() = loadingView.setVisible(true)

    override fun hideLoading() = loadingView.setVisible(false)

    override fun showWidgets(widgets: List<Any>) {
        stubView.setVisible(false)
        // Each call rebuilds the content: old views are removed and the widgets added in the given
        // order; a widget of any other type adds no view.
        contentView.removeAllViews()
        widgets.forEach { widget ->
            when (widget) {
                is LocationInfoUiModel -> contentView.addView(createCityView(widget))
                is WeatherUiModel -> contentView.addView(createWeatherView(widget))
                is AdModel -> contentView.addView(AdWidget(requireActivity()).apply { bind(widget) })
                is PlacesSectionUiModel -> contentView.addView(createSectionView(widget))
            }
        }
    }

    override fun showStub(model: CityNotSetUiModel) {
        contentView.removeAllViews()
        stubView.setVisible(true)
        stubTitleView.text = model.title
        stubMessageView.text = model.message
        stubPrimaryButton.text = model.primaryText
        // The primary button hides when it has no text; the secondary button's visibility is left
        // as it was.
        stubPrimaryButton.setVisible(model.primaryText != null)
        stubPrimaryButton.setOnClickListener { model.onPrimaryClickAction() }
        stubSecondaryButton.text = model.secondaryText
        stubSecondaryButton.setOnClickListener { model.onSecondaryClickAction() }
    }

    override fun showProBanner(model: ProBannerUiModel) {
        proBannerView.text = model.text
        // Text and click are set even when the banner is hidden.
        proBannerView.setVisible(!model.isHidden)
        proBannerView.setOnClickListener { model.onClick() }
    }

    override fun hideProBanner() = proBannerView.setVisible(false)

    /**
     * Passing the parent gives the inflated view layout params for contentView without attaching
     * it; callers add it themselves.
     */
    private fun inflate(layoutId: Int): View = LayoutInflater.from(contentView.context).inflate(layoutId, contentView, false)

    private fun createCityView(model: LocationInfoUiModel): View = inflate(R.layout.item_maps_city).apply {
        findViewById<TextView>(R.id.maps_city_name).text = model.title
        findViewById<View>(R.id.maps_city_change).setOnClickListener { model.onChangeCityClickAction() }
        findViewById<View>(R.id.maps_city_map).setOnClickListener { model.onMapClickAction() }
    }

    private fun createWeatherView(model: WeatherUiModel): View = inflate(R.layout.item_maps_weather).apply {
        findViewById<TextView>(R.id.maps_weather_degrees).text = model.degrees
        findViewById<TextView>(R.id.maps_weather_description).text = model.description
        findViewById<TextView>(R.id.maps_weather_feels_like).text = model.feelsLike
        findViewById<TextView>(R.id.maps_weather_updated).apply {
            text = model.lastUpdated
            // Tapping the update label hands the longer message to the model's action.
            setOnClickListener { model.lastUpdatedClickAction(model.lastUpdatedMessage) }
        }
        // The card as a whole runs weatherInfoClickAction; the update label keeps its own
        // listener.
        setOnClickListener { model.weatherInfoClickAction() }
    }

    private fun createSectionView(model: PlacesSectionUiModel): View = inflate(R.layout.item_maps_section).apply {
        findViewById<TextView>(R.id.maps_section_title).text = model.title
        val items = findViewById<ViewGroup>(R.id.maps_section_items)
        // Each place widget builds its view against the items container and is added in order; the
        // add button's text and click come from the model.
        model.widgets.forEach { items.addView(it.createView(items)) }
        findViewById<Button>(R.id.maps_section_add).apply {
            text = model.addText
            setOnClickListener { model.onAddClickListener() }
        }
    }
}
