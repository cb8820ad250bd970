/*
 * Loads recommendations for the category in the screen params, maps them to Epoxy widget models
 * and sends them, with a title, to the view. setInitParams must be called before the first view
 * attach, because loading and the trick click handler read the lateinit params. Listeners on the
 * card mapper route taps. An action tap opens a screen and closes the dialog. A trick tap closes
 * the dialog, also finishing the activity when standalone, and then opens the trick detail.
 */
package com.selvenex.predictions.ui.screen

import analytics.AnalyticsScreen
import com.airbnb.epoxy.EpoxyModel
import com.selvenex.baseui.base.BasePresenter
import emptystate.EmptyStateWidgetModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import logging.Logger
import moxy.InjectViewState
import navigation.Router
import predictionsview.PredictionListView
import recommendationcards.BaseRecommendationCardsUiMapper
import recommendationmodels.EmptyRecommendationUiModel
import recommendationmodels.TrickRecommendationUiModel
import recommendationsdomain.RecommendationsForCategoryUseCase
import recommendationstitle.RecommendationsDialogTitleUiFactory
import screens.OpenScreenCommand
import screenparams.PredictionListParams
import routes.TrickDetailRoute
import trickwidget.TrickRecommendationWidgetModel

@InjectViewState
class PredictionListPresenter @Inject constructor(
    private val router: Router,
    private val recommendationsDialogTitleUiFactory: RecommendationsDialogTitleUiFactory,
    private val recommendationCardsUiMapper: BaseRecommendationCardsUiMapper,
    private val recommendationsForCategoryUseCase: RecommendationsForCategoryUseCase
) : BasePresenter<PredictionListView>() {

    /**
     * Reading this before setInitParams throws UninitializedPropertyAccessException.
     */
    private lateinit var initParams: PredictionListParams

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        loadRecommendations()
        recommendationCardsUiMapper.setOnActionClickListener {
            router.openScreen(
                OpenScreenCommand(AnalyticsScreen.TRICK_DETAIL_SCREEN_RECOMMENDATION)
            )
            viewState.close()
        }

        recommendationCardsUiMapper.setOnTrickClickListener { trick ->
            if (initParams.isStandalone) {
                viewState.finishScreen()
            }
            viewState.close()

            // The route carries the tapped trick and the same recommendation analytics screen that
            // the action click reports.
            router.openTrickDetail(TrickDetailRoute(trick, AnalyticsScreen.TRICK_DETAIL_SCREEN_RECOMMENDATION))
        }
    }

    /**
     * This must run before onFirstViewAttach; the fragment calls it in createPresenter.
     */
    fun setInitParams(initParams: PredictionListParams) {
        this.initParams = initParams
    }

    private fun loadRecommendations() {
        // Loads on io; mapping to widgets runs on the main thread because it follows observeOn. UI
        // models of other types are dropped. A failure is logged and shown like an empty result,
        // with the title and the empty state.
        recommendationsForCategoryUseCase.execute(initParams.category)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { error -> Logger.d(error); emptyList() }
            .map { trickSuggestions ->
                recommendationCardsUiMapper
                    .toUiModels(trickSuggestions)
                    .mapNotNull { uiModel ->
                        when (uiModel) {
                            is TrickRecommendationUiModel -> createTrickWidget(uiModel)
                            is EmptyRecommendationUiModel -> createEmptyStateWidget(uiModel)
                            else -> null
                        }
                    }
            }
            .subscribe (
                { widgets ->
                    val title = recommendationsDialogTitleUiFactory.create(initParams.isStandalone)
                    // Errors thrown by the mapping or the title factory come after onErrorReturn,
                    // so they skip it and reach the second lambda, which only logs them.
                    viewState.showRecommendations(title, widgets)
                },
                { error -> Logger.d(error) }
            )
            .let { disposables.add(it) }
    }

    /**
     * A fixed id is used because Epoxy identifies models by id when it diffs updates.
     */
    private fun createEmptyStateWidget(uiModel: EmptyRecommendationUiModel): EpoxyModel<*> {
        return EmptyStateWidgetModel()
            .id("empty_recommendation_state")
            .bind(uiModel.emptyStateUiModel)
    }

    /**
     * The id joins the category and the trick id, so category A with trick 42 gives
     * "A_recommendation-42". Each trick keeps the same id across reloads.
     */
    private fun createTrickWidget(uiModel: TrickRecommendationUiModel): EpoxyModel<*> {
        return TrickRecommendationWidgetModel()
            .id("${uiModel.prediction.category}_recommendation-${uiModel.prediction.trick.id}")
            .bind(uiModel)
    }
}
