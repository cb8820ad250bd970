/*
 * A bottom dialog that shows a title widget above a RecyclerView driven by an Epoxy controller.
 * The presenter is built with the screen's PredictionListParams and pushes the title and widget
 * models in through showRecommendations. It also decides whether to close only this dialog or to
 * finish the hosting activity as well.
 */
package com.selvenex.predictions.ui.screen

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import bottomdialog.BaseBottomDialog
import bottomdialog.BottomDialogCallbacks
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.SimpleEpoxyController
import com.selvenex.shared.ui.dashboard.view.DashboardTitleWidget
import dashboardmodels.DashboardTitleModel
import ok.PresenterProvider
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import navigation.BaseDialogCompanion
import navigation.args
import predictionsres.Ids
import predictionsres.Layouts
import predictionsview.PredictionListView
import screenparams.PredictionListParams
import h7.bindView

class PredictionListFragment : BaseBottomDialog(), PredictionListView, BottomDialogCallbacks {

    companion object : BaseDialogCompanion() {
        override fun dialogClass() = PredictionListFragment::class.java
    }

    @Inject
    lateinit var provider: PresenterProvider<PredictionListPresenter>

    private val titleWidget: DashboardTitleWidget by bindView(Ids.titleWidget)

    @InjectPresenter
    lateinit var presenter: PredictionListPresenter

    private val recyclerView: RecyclerView by bindView(Ids.recyclerView)

    /**
     * The controller is created with the fragment, and its adapter is attached in onViewCreated.
     * Later setModels calls replace the list contents without a new adapter.
     */
    private val controller = SimpleEpoxyController()

    @ProvidePresenter
    fun createPresenter(): PredictionListPresenter {
        return provider.get().apply {
            // The params are set before Moxy attaches the view, because onFirstViewAttach reads
            // them to start loading. The cast throws if args hold another type.
            setInitParams(args() as PredictionListParams)
        }
    }

    override fun layoutRes() = Layouts.predictionList

    override fun restoreState(savedState: Bundle?) { }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.adapter = controller.adapter
    }

    override fun showRecommendations(titleUiModel: DashboardTitleModel, recommendationWidgets: List<EpoxyModel<*>>) {
        titleWidget.bind(titleUiModel)
        // Each call replaces the whole model list, and Epoxy matches the old and new models by
        // their ids.
        controller.setModels(recommendationWidgets)
    }

    override fun finishScreen() {
        val activity = requireActivity()
        // requireActivity throws IllegalStateException if the fragment is no longer attached to an
        // activity.
        activity.finish()
    }

    override fun close() {
        dismissAllowingStateLoss()
    }
}
