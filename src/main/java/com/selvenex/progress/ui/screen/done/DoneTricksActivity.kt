/*
 * Shows the list of done tricks in a RecyclerView fed by an Epoxy controller. The Moxy presenter
 * is built by the injected provider and gets its route params from EventBus. It then drives the
 * screen through DoneTricksView: it replaces the list models, toggles the loading overlay and
 * closes the screen. onCreate attaches the adapter and both decorations before any models arrive.
 */
package com.selvenex.progress.ui.screen.done

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.SimpleEpoxyController
import common.HeaderDecoration
import common.LoaderDecoration
import common.bindView
import common.setVisible
import common.setupWith
import ok.PresenterProvider
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import navigation.EventBus
import navigation.ScreenKey
import res.DoneTricksIds
import res.DoneTricksLayouts
import views.DoneTricksView

class DoneTricksActivity : BaseActivity(DoneTricksLayouts.activityDoneTricks), DoneTricksView {

    @InjectPresenter
    lateinit var presenter: DoneTricksPresenter

    /**
     * Moxy calls this instead of constructing the presenter itself. The lateinit provider must be
     * injected before this runs, or reading it throws. The params stored for this activity are
     * handed to the presenter before it first attaches a view.
     */
    @ProvidePresenter
    fun createPresenter() = provider.get().apply {
        setInitParams(EventBus.getInitParams(this@DoneTricksActivity))
    }

    @Inject
    lateinit var provider: PresenterProvider<DoneTricksPresenter>

    /**
     * There is only one controller, and its adapter is attached in onCreate. Each showWidgets call
     * replaces its whole model list rather than appending to it.
     */
    private val epoxyController = SimpleEpoxyController()
    private val recyclerView by bindView<RecyclerView>(DoneTricksIds.recyclerView)
    private val toolbar by bindView<Toolbar>(DoneTricksIds.toolbar)
    private val loaderView by bindView<View>(DoneTricksIds.loaderView)
    private val titleView by bindView<TextView>(DoneTricksIds.titleView)
    private val overlayView by bindView<View>(DoneTricksIds.overlayView)

    /**
     * Lazy, so the bound view is looked up on first use in onCreate and not when the activity is
     * constructed.
     */
    private val loaderDecoration by lazy {
        LoaderDecoration(loaderView)
    }
    private val headerDecoration by lazy {
        HeaderDecoration(titleView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recyclerView.adapter = epoxyController.adapter
        recyclerView.addItemDecoration(loaderDecoration)
        recyclerView.addItemDecoration(headerDecoration)
        toolbar.setupWith(this)
    }

    override fun showWidgets(models: List<EpoxyModel<*>>) {
        epoxyController.setModels(models)
    }

    override fun goBack() {
        onBackPressed()
    }

    /**
     * The loading state toggles overlayView, not loaderView, which belongs to the list decoration.
     */
    override fun setLoading(isLoading: Boolean) {
        overlayView.setVisible(isLoading)
    }

    companion object : ScreenKey() {
        override fun getActivityClass() = DoneTricksActivity::class.java
    }
}
