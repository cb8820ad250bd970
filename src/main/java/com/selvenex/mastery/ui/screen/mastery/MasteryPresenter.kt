/*
 * Loads the tricks for one category, maps them to UI models on the io scheduler and passes them to
 * MasteryView on the main thread. setInitParams must run before onFirstViewAttach, which sets the
 * title, wires trick clicks, starts the first load and tracks the screen. A non-empty result is
 * rendered with a shuffle action that loads again through the shuffle use case. An empty result
 * starts a recommendations check, which picks the empty state and where its button leads. A failed
 * load or check shows a "no recommendations" empty state.
 */
package com.selvenex.mastery.ui.screen.mastery

import analytics.AnalyticsTracker
import com.airbnb.epoxy.EpoxyModel
import com.selvenex.baseui.base.BasePresenter
import com.selvenex.domain.model.mastery.MasteryDomainModel
import coreresources.R
import emptystates.EmptyStateUiModel
import emptystate.EmptyStateWidgetModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import masteryfactories.MasteryEmptyStateUiFactory
import masterymappers.MasteryScreenUiMapper
import masterymodels.MasteryUiModel
import masteryusecases.GetMasteryTricksUseCase
import masteryusecases.ShuffleMasteryTricksUseCase
import masteryviews.MasteryView
import moxy.InjectViewState
import navigation.Router
import navigationscreens.MasteryInitParams
import routes.TrickCategoryRoute
import routes.TrickDetailRoute
import recommendationusecases.HasRecommendationsUseCase
import analytics.AnalyticsScreen
import timber.log.Timber
import trickmappers.TrickCategoryStringMapper
import resources.ResourceWrapper
import wrappers.VibrationWrapper
import javax.inject.Inject

@InjectViewState
class MasteryPresenter @Inject constructor(
    private val router: Router,
    private val analytics: AnalyticsTracker,
    private val resourceWrapper: ResourceWrapper,
    private val shuffleMasteryTricksUseCase: ShuffleMasteryTricksUseCase,
    private val getMasteryTricksUseCase: GetMasteryTricksUseCase,
    private val masteryScreenUiMapper: MasteryScreenUiMapper,
    private val trickCategoryStringMapper: TrickCategoryStringMapper,
    private val vibrationWrapper: VibrationWrapper,
    private val hasRecommendationsUseCase: HasRecommendationsUseCase,
    private val masteryEmptyStateUiFactory: MasteryEmptyStateUiFactory,
) : BasePresenter<MasteryView>() {

    /**
     * Reading this before setInitParams throws UninitializedPropertyAccessException.
     */
    private lateinit var initParams: MasteryInitParams

    /**
     * Cached on first read, so a later setInitParams call leaves the category used for loads and
     * navigation unchanged. The shuffle tracking and screen tracking read initParams directly and
     * would see the new params.
     */
    private val category by lazy {
        initParams.category
    }

    fun setInitParams(initParams: MasteryInitParams) {
        this.initParams = initParams
    }

    private fun loadShuffledTricks() {
        subscribeToMastery(
            shuffleMasteryTricksUseCase.execute(category)
        )
    }

    private fun createEmptyStateModel(emptyState: EmptyStateUiModel): EpoxyModel<*> {
        // A fixed id makes Epoxy treat each empty state as the same item.
        return EmptyStateWidgetModel().id("empty_state").bind(emptyState)
    }

    private fun loadMasteryTricks() {
        subscribeToMastery(
            getMasteryTricksUseCase.execute(category)
        )
    }

    // Loads and maps on the io scheduler, then delivers the result on the main thread
    private fun subscribeToMastery(masterySingle: Single<MasteryDomainModel>) {
        // Errors from either the use case or the mapper go to onRecommendationsError and end in
        // the failure empty state.
        disposables.add(
            masterySingle
                .subscribeOn(Schedulers.io())
                .map { masteryScreenUiMapper.map(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ masteryModel ->
                    onMasteryLoaded(masteryModel)
                }, ::onRecommendationsError)
        )
    }

    private fun onMasteryLoaded(model: MasteryUiModel) {
        if (model.models.isNotEmpty()) {
            // Each tap tracks the shuffle, vibrates and reloads. The reload comes back through
            // onMasteryLoaded, which sets a new action, or switches to an empty state if the
            // shuffle returns no tricks.
            model.shuffleClick = {
                initParams.source.let { source ->
                    analytics.trackShuffle(source, initParams.category)
                }
                vibrationWrapper.vibrate()
                loadShuffledTricks()
            }
            viewState.renderMastery(model)
        } else {
            checkRecommendations()
        }
    }

    private fun openMasteryScreen() {
        // Opens a new mastery screen for the same category, with this screen as the analytics
        // source.
        router.navigateToMastery(MasteryInitParams(AnalyticsScreen.MASTERY_SCREEN, category))
    }

    private fun openCategoryDetails() {
        router.navigateToCategory(TrickCategoryRoute(category, AnalyticsScreen.MASTERY_SCREEN))
    }


    private fun checkRecommendations() {
        disposables.add(
            hasRecommendationsUseCase.execute(category)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onRecommendationsChecked, ::onRecommendationsError)
        )
    }

    private fun onRecommendationsChecked(hasRecommendations: Boolean) {
        val emptyState = masteryEmptyStateUiFactory.create(hasRecommendations).apply {
            // For example, true gives the button openMasteryScreen, and false gives it
            // openCategoryDetails.
            onClick = if (hasRecommendations) {
                ::openMasteryScreen
            } else {
                ::openCategoryDetails
            }
        }
        viewState.showEpoxyModel(createEmptyStateModel(emptyState))
    }

    private fun onRecommendationsError(e: Throwable) {
        Timber.e(e)

        // A failed load or check is shown like "no recommendations", but its button does nothing.
        val emptyState = masteryEmptyStateUiFactory.create(false).apply {
            onClick = {}
        }
        viewState.showEpoxyModel(createEmptyStateModel(emptyState))
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // mastery_title is used as a format string, with the category's mapped name as its
        // argument.
        viewState.setTitle(
            String.format(
                resourceWrapper.getString(R.string.mastery_title),
                trickCategoryStringMapper.map(category)
            )
        )
        // The handler is registered before the first load starts, so the mapper already has it
        // when that result is mapped on the io thread.
        masteryScreenUiMapper.setOnTrickClick { trick ->
            router.navigateToTrick(TrickDetailRoute(trick, AnalyticsScreen.MASTERY_SCREEN))
        }

        loadMasteryTricks()
        // The screen is tracked right after the load is started, without waiting for the load to
        // finish.
        analytics.trackScreen(initParams.source, initParams.category)
    }
}
