/*
 * Hosts the progress screen: a toolbar plus a RecyclerView driven by an Epoxy controller.
 * ProgressPresenter supplies the list models through the ProgressView callbacks, pushing them into
 * showProgress and asking the screen to close through navigateBack.
 */
package com.selvenex.progress.ui.screen.progress

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.SimpleEpoxyController
import h7.bindView
import h7.setupToolbar
import lc.ProgressIds
import javax.inject.Inject
import lc.ProgressLayouts
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ok.PresenterProvider
import pc.ProgressView
import navigation.ScreenKey

class ProgressActivity : BaseActivity(ProgressLayouts.activity_progress), ProgressView {

    private val recyclerView by bindView<RecyclerView>(ProgressIds.progress_recycler)
    private val toolbar by bindView<Toolbar>(ProgressIds.progress_toolbar)

    /**
     * Owns the adapter that onCreate hands to the RecyclerView; each setModels call replaces the
     * whole list of models shown.
     */
    private val epoxyController = SimpleEpoxyController()

    @InjectPresenter
    lateinit var presenter: ProgressPresenter

    /**
     * Moxy calls this to create the presenter, so provider must already be injected by then, or
     * reading the lateinit field throws.
     */
    @ProvidePresenter
    fun providePresenter(): ProgressPresenter = provider.get()

    @Inject
    lateinit var provider: PresenterProvider<ProgressPresenter>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        recyclerView.adapter = epoxyController.adapter

        toolbar.setupToolbar(this)
    }

    override fun showProgress(models: List<EpoxyModel<*>>) {
        epoxyController.setModels(models)
    }

    override fun navigateBack() = onBackPressed()

    companion object : ScreenKey() {
        override fun getActivityClass(): Class<*> = ProgressActivity::class.java
    }
}
