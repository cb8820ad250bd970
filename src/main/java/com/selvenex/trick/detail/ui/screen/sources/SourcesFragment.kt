/*
 * Bottom sheet that lists sources in a RecyclerView fed by an Epoxy controller. createPresenter
 * takes the presenter from the injected Provider and hands it the dialog's arguments as
 * SourcesInitParams. The presenter then pushes widget models back through showModels. The
 * presenter reads those params on first attach, so they must be set in createPresenter beforehand.
 */
package com.selvenex.trick.detail.ui.screen.sources

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.SimpleEpoxyController
import bottomdialog.BaseBottomDialog
import bottomdialog.BottomDialogCallbacks
import h7.bindView
import javax.inject.Inject
import javax.inject.Provider
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import navigation.BaseDialogCompanion
import navigation.args
import res.TrickSheetIds
import res.TrickSheetLayouts
import screens.SourcesInitParams
import sources.SourcesView

class SourcesFragment : BaseBottomDialog(), BottomDialogCallbacks, SourcesView {

    @Inject
    lateinit var provider: Provider<SourcesPresenter>

    @InjectPresenter
    lateinit var presenter: SourcesPresenter

    @ProvidePresenter
    fun createPresenter(): SourcesPresenter = provider.get()
        .apply {
            // If the arguments are not SourcesInitParams, the cast throws when the presenter is
            // created.
            setParams(args() as SourcesInitParams)
        }

    private val recyclerView by bindView<RecyclerView>(TrickSheetIds.sourcesRecycler)
    /**
     * The controller lives as long as the fragment, not the view, so the models it holds outlast a
     * view rebuild.
     */
    private val epoxyController = SimpleEpoxyController()

    override fun showModels(models: List<EpoxyModel<*>>) {
        // Each call replaces the whole list of models.
        epoxyController.setModels(models)
    }

    override fun restoreState(savedState: Bundle?) {}

    override fun layoutRes(): Int = TrickSheetLayouts.sourcesFragment

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The controller's adapter is attached again every time the view is created.
        recyclerView.adapter = epoxyController.adapter
    }

    companion object : BaseDialogCompanion() {
        override fun dialogClass(): Class<*> = SourcesFragment::class.java
    }
}
