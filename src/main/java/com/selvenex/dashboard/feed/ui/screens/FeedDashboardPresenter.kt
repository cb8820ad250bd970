/*
 * Drives the feed dashboard screen by building a screen model, keeping it in
 * dashboardModelStorage, and sending each distinct stored model through FeedScreenWidgetMapper to
 * the view as widgets. A change of selected category, authorization or pro status rebuilds the
 * whole model through loadFeedScreen. For an authorized user, that rebuild then starts secondary
 * streams for done tricks, saved lists and the unfinished trick. These streams patch single fields
 * of the stored FeedScreenUiModel with copy, so they depend on the full model being stored first.
 * Reload-scoped subscriptions live in disposables and are cleared on every reload, while the
 * long-lived observers from observeScreenData go to compositeDisposable.
 */
package com.selvenex.dashboard.feed.ui.screens

import analytics.ScreenSource
import auth.ObserveAuthUseCase
import auth.UserIsAuthorizedUseCase
import cards.RecommendationProgressUiModel
import com.selvenex.baseui.base.BasePresenter
import com.selvenex.dashboard.R
import com.selvenex.domain.model.login.LoginReason
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.domain.model.trick.UnfinishedTrick
import factories.AuthBannerUiFactory
import factories.CategoryCarouselUiFactory
import factories.CategoryTitleUiModelFactory
import factories.RecommendationsTitleUiFactory
import factories.SavedListsTitleUiModelFactory
import factories.UnfinishedTrickTitleUiFactory
import hq.a_2
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import mappers.SavedListsUiMapper
import mappers.TrickListUiMapper
import models.AuthFeedScreenUiModel
import models.DashboardModel
import models.FeedScreenUiModel
import models.TrainingsAndListsUiModel
import moxy.InjectViewState
import navigation.CategoryDashboardParams
import navigation.LearnDashboardParams
import navigation.LearnScreenParams
import navigation.ListParams
import navigation.LoginInitParams
import navigation.NewListInitParams
import navigation.SavedListsParams
import predictions.PredictionsForCategoryUseCase
import preferences.PreferenceRepository
import pro.ObserveProUseCase
import recommendations.RecommendationCardsUiMapper
import router.Router
import rx.subscribeFlowable
import rx.subscribeObservable
import rx.subscribeSingle
import savedlists.ObserveSimpleSavedListsUseCase
import storage.Storage
import tricks.CategoriesGetUseCase
import tricks.ObserveUnfinishedVideoUseCase
import uimodels.ProBanner
import usecases.AdUnitUseCase
import usecases.ObserveProgressUseCase
import usecases.UserIsProUseCase
import view.FeedDashboardView
import widgets.FeedScreenWidgetMapper
import wrappers.ResourceWrapper
import wrappers.VibrationWrapper
import java.util.concurrent.TimeUnit

/**
 * dashboardModelStorage is the one shared state for the screen: every partial update reads its
 * current value, checks that it is a FeedScreenUiModel and writes back a copy. Two parameters
 * share the type UserIsAuthorizedUseCase: userIsAuthorizedUseCase picks the model type in
 * buildScreenModel, and authorizedUseCase filters done-trick events.
 */
@InjectViewState
class FeedDashboardPresenter(
    private val router: Router,
    private val preferenceRepository: PreferenceRepository,
    private val resourceWrapper: ResourceWrapper,
    private val vibrationWrapper: VibrationWrapper,
    private val observeProgressUseCase: ObserveProgressUseCase,
    private val userIsAuthorizedUseCase: UserIsAuthorizedUseCase,
    private val observeAuthUseCase: ObserveAuthUseCase,
    private val observeSimpleSavedListsUseCase: ObserveSimpleSavedListsUseCase,
    private val observeUnfinishedVideoUseCase: ObserveUnfinishedVideoUseCase,
    private val authorizedUseCase: UserIsAuthorizedUseCase,
    private val userIsProUseCase: UserIsProUseCase,
    private val observeProUseCase: ObserveProUseCase,
    private val adUnitUseCase: AdUnitUseCase,
    private val predictionsForCategoryUseCase: PredictionsForCategoryUseCase,
    private val categoriesGetUseCase: CategoriesGetUseCase,
    private val feedScreenWidgetMapper: FeedScreenWidgetMapper,
    private val savedListsUiMapper: SavedListsUiMapper,
    private val recommendationCardsUiMapper: RecommendationCardsUiMapper,
    private val trickListUiMapper: TrickListUiMapper,
    private val categoryCarouselUiFactory: CategoryCarouselUiFactory,
    private val authBannerUiFactory: AuthBannerUiFactory,
    private val unfinishedTrickTitleUiFactory: UnfinishedTrickTitleUiFactory,
    private val recommendationsTitleUiFactory: RecommendationsTitleUiFactory,
    private val savedListsTitleIUiModelFactory: SavedListsTitleUiModelFactory,
    private val categoryTitleUiModelFactory: CategoryTitleUiModelFactory,
    private val selectedCategoryStorage: Storage<TrickCategory>,
    private val dashboardModelStorage: Storage<DashboardModel>,
) : BasePresenter<FeedDashboardView>() {
    // Holds only the subscriptions that belong to one load of the screen (the initial build,
    // recommendations, saved lists, done tricks and the unfinished trick), so that loadFeedScreen
    // can cancel them all with a single clear.
    private val disposables = CompositeDisposable()

    // Runs the predictions query on the io scheduler and maps the result to cards there, so the
    // main thread only swaps the list into the stored model.
    private fun loadRecommendationsFor(category: TrickCategory) {
        val subscription = predictionsForCategoryUseCase
            .getPredictions(category)
            .map { predictions ->
                recommendationCardsUiMapper.mapCards(predictions)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSingle { recommendationModels ->
                val value = dashboardModelStorage.value
                // If a reload stored an AuthFeedScreenUiModel in the meantime, the result has no
                // field to land in, so it is dropped after the a_2.a.c call.
                if (value !is FeedScreenUiModel) {
                    a_2.a.c("Dashboard models are different types. Storage model: ${value.javaClass}")
                    return@subscribeSingle
                }
                dashboardModelStorage.value = value.copy(recommendationsUiModels = recommendationModels)
            }
        disposables.add(subscription)
    }

    // The selected category is read inside map on the io thread, so each emitted list is labelled
    // with the category selected at that moment.
    private fun observeSavedLists() {
        val subscription = observeSimpleSavedListsUseCase
            .observe()
            .subscribeOn(Schedulers.io())
            .map { savedLists ->
                TrainingsAndListsUiModel(
                    savedListsUiMapper.mapLists(
                        getSelectedCategory(),
                        savedLists,
                    ),
                    isLoading = false,
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .subscribe(
                { listsModel ->
                    val value = dashboardModelStorage.value
                    // Same type guard as in loadRecommendationsFor: the copy is only possible on a
                    // FeedScreenUiModel.
                    if (value !is FeedScreenUiModel) {
                        a_2.a.c("Dashboard models are different types. Storage model: ${value.javaClass}")
                        return@subscribe
                    }
                    // The emitted model has isLoading set to false, so it replaces the loading
                    // placeholder that buildScreenModel puts in on the first build.
                    dashboardModelStorage.value = value.copy(trainingsAndListsUiModel = listsModel)
                },
                { error ->
                    a_2.a.q("Dashboard").e(error, "Failed to load saved tricks")
                },
            )

        disposables.add(subscription)
    }

    // distinctUntilChanged runs before the filter, so repeated equal events are dropped even while
    // the user is signed out. While authorizedUseCase reports no authorization, no event reaches
    // the subscriber and recommendations are not requested.
    private fun observeDoneTricks() {
        val subscription = observeProgressUseCase.observeDoneTrickChanges()
            .distinctUntilChanged()
            .filter { authorizedUseCase.isAuthorized() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeFlowable {
                // Each accepted done-trick change reloads recommendations for the current
                // category, replacing the cards in the stored model.
                loadRecommendationsFor(getSelectedCategory())
            }
        disposables.add(subscription)
    }

    // Sets up the long-lived observers and keeps them in compositeDisposable, not in disposables,
    // so the clear in loadFeedScreen leaves them running across reloads.
    private fun observeScreenData() {
        val categorySubscription = selectedCategoryStorage
            .observeValue()
            .debounce(SELECTED_CATEGORY_STORAGE_DEBOUNCE, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeObservable { category ->
                preferenceRepository.saveSelectedCategory(category)
                // The debounce means rapid selections cause one reload. For example, choices at 0
                // ms and 100 ms give a single save and load for the second category, about 250 ms
                // after the first tap.
                loadFeedScreen()
            }
        compositeDisposable.add(categorySubscription)

        val widgetsSubscription = dashboardModelStorage.observeValue()
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()
            .map { feedScreenWidgetMapper.map(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeObservable {
                // Every distinct DashboardModel written to storage, whether a full rebuild or a
                // single-field copy, is mapped again and passed to the view here.
                a_2.a.a("Updating widgets: $it")
                viewState.setWidgets(it)
            }
        compositeDisposable.add(widgetsSubscription)

        val authSubscription = observeAuthUseCase
            .observeAuthorization()
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeObservable {
                // distinctUntilChanged above means only a real change in authorization rebuilds
                // the screen, which swaps between AuthFeedScreenUiModel and FeedScreenUiModel.
                loadFeedScreen()
            }
        compositeDisposable.add(authSubscription)

        val proSubscription = observeProUseCase
            .observePro()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeObservable { isPro ->
                updateProBanner(isPro)
                // This stream has no distinctUntilChanged, so every pro emission rebuilds the
                // model. The rebuild is needed because buildScreenModel drops the ad unit for pro
                // users.
                loadFeedScreen()
            }
        compositeDisposable.add(proSubscription)

        // Sets the banner right away from the current pro state, without waiting for the first
        // emission of observePro.
        updateProBanner(userIsProUseCase.isPro())
    }

    // Called only from loadFeedScreen after a FeedScreenUiModel is stored, because all three
    // streams patch fields that exist only on that type.
    private fun loadDashboard() {
        observeDoneTricks()
        observeSavedLists()
        observeUnfinishedTrick()
    }

    // Emissions are delivered on the main thread, where updateUnfinishedTrick reads and writes the
    // stored model.
    private fun observeUnfinishedTrick() {
        val unfinishedTrickDisposable = observeUnfinishedVideoUseCase
            .observeLatestUnfinishedTrick()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeFlowable { updateUnfinishedTrick(it) }
        disposables.add(unfinishedTrickDisposable)
    }

    private fun updateUnfinishedTrick(unfinishedTrick: UnfinishedTrick) {
        val trick = unfinishedTrick.trickEntity
        // The card is shown only when there is a trick, it has video progress, and it belongs to
        // the selected category. An unfinished trick from another category therefore clears the
        // card instead of showing it.
        if (trick != null && unfinishedTrick.videoProgress != null && trick.category == getSelectedCategory()) {
            val unfinishedTrickTitle = unfinishedTrickTitleUiFactory.create()
            val progressModel = trickListUiMapper.map(trick)
            // The click target captures this trick, so it opens the learn screen for the trick
            // that was current when the card was built.
            progressModel.onItemClickListener = {
                router.openLearnScreen(
                    LearnScreenParams(trick, ScreenSource.LEARN_DASHBOARD_SCREEN_UNFINISHED),
                )
            }
            val value = dashboardModelStorage.value
            if (value !is FeedScreenUiModel) {
                a_2.a.c("Dashboard models are different types. Storage model: ${value.javaClass}")
                return
            }
            dashboardModelStorage.value = value
                .copy(
                    unfinishedTrickTitleUiModel = unfinishedTrickTitle,
                    unfinishedTrickUiModel = progressModel,
                )
        } else {
            // The else branch clears both title and card, so a stale card is not left behind after
            // the category changes or the progress goes away.
            val value = dashboardModelStorage.value
            if (value !is FeedScreenUiModel) {
                a_2.a.c("Dashboard models are different types. Storage model: ${value.javaClass}")
                return
            }
            dashboardModelStorage.value = value
                .copy(
                    unfinishedTrickTitleUiModel = null,
                    unfinishedTrickUiModel = null,
                )
        }
    }

    // Writes only to the storage: saving to preferences and reloading happen later, through the
    // debounced observer in observeScreenData.
    private fun saveSelectedCategory(category: TrickCategory) {
        selectedCategoryStorage.value = category
    }

    private fun openCategoryDashboard() {
        router.openCategoryDashboard(
            CategoryDashboardParams(
                getSelectedCategory(),
                ScreenSource.FEED_DASHBOARD_SCREEN,
            ),
        )
    }

    // Pro users get no banner. Other users get a banner whose click opens the learn dashboard with
    // FEED_DASHBOARD-independent source LEARN_DASHBOARD_SCREEN.
    private fun updateProBanner(isPro: Boolean) {
        if (isPro) {
            viewState.hideProBanner()
            return
        }
        viewState.showProBanner(
            ProBanner(
                resourceWrapper.getString(R.string.feed_pro_banner),
                true,
            ).apply {
                onClick = {
                    router.openLearnDashboard(
                        LearnDashboardParams(
                            ScreenSource.LEARN_DASHBOARD_SCREEN,
                            false,
                        ),
                    )
                }
            },
        )
    }

    // fromCallable defers buildScreenModel until subscription, so the use-case and storage reads
    // run on the scheduler chosen in loadFeedScreen.
    private fun createInitialState(): Single<DashboardModel> {
        return Single.fromCallable { buildScreenModel() }
    }

    // Both model types share the category title and the carousel. A user without authorization
    // gets only those plus the auth banner, and never the recommendation, ad or saved-list parts.
    private fun buildScreenModel(): DashboardModel {
        val isAuthorized = userIsAuthorizedUseCase.isAuthorized()
        val categoryTitleUiModel = categoryTitleUiModelFactory.create()
            .apply {
                buttonAction = {
                    openCategoryDashboard()
                }
            }
        val categoryUiModel = categoryCarouselUiFactory
            .create(
                categories = categoriesGetUseCase.getCategories(),
                currentCategory = getSelectedCategory(),
            ).apply {
                onShownListener = {
                    preferenceRepository.setCategoriesCarouselOnboardingShown()
                }
                // Picking a category gives a tick vibration and stores the choice, which then
                // triggers the debounced reload.
                onCategorySelectedListener = { category ->
                    vibrationWrapper.makeTickVibration()
                    saveSelectedCategory(category)
                }
            }
        if (!isAuthorized) {
            val authBannerUiModel = authBannerUiFactory
                .create()
                .apply {
                    buttonAction = {
                        router.openLoginScreen(LoginInitParams(LoginReason.NONE), 0)
                    }
                }
            return AuthFeedScreenUiModel(
                categoryTitleUiModel = categoryTitleUiModel,
                categoryUiModel = categoryUiModel,
                authBannerUiModel = authBannerUiModel,
            )
        }
        val recommendationsTitle = recommendationsTitleUiFactory.create()
        // A single progress item stands in for the recommendation cards until a
        // loadRecommendationsFor result replaces them.
        val recommendationModels = listOf(RecommendationProgressUiModel)
        // takeUnless gives null for pro users, so the ad unit is left out of the model.
        val dashboardAdUnit = adUnitUseCase.getDashboardAdUnit().takeUnless {
            userIsProUseCase.isPro()
        }
        val savedLists = savedListsTitleIUiModelFactory.create()
            .apply {
                buttonAction = {
                    router.openCreateNewListDialog(
                        NewListInitParams(0),
                    )
                }
            }
        // Keep already loaded lists so that a reload doesn't show the loading state again
        val trainingsAndListsUiModel = if (dashboardModelStorage.hasValue() && dashboardModelStorage.value is FeedScreenUiModel) {
            (dashboardModelStorage.value as FeedScreenUiModel).trainingsAndListsUiModel
        } else {
            // On the first build there are no lists yet, so an empty list marked as loading is
            // shown until observeSavedLists emits.
            TrainingsAndListsUiModel(
                emptyList(),
                isLoading = true,
            )
        }
        return FeedScreenUiModel(
            categoryTitleUiModel = categoryTitleUiModel,
            categoryUiModel = categoryUiModel,
            recommendationsTitleUiModel = recommendationsTitle,
            dashboardAdUnit = dashboardAdUnit,
            recommendationsUiModels = recommendationModels,
            savedListsTitleUiModel = savedLists,
            trainingsAndListsUiModel = trainingsAndListsUiModel,
        )
    }

    private fun getSelectedCategory(): TrickCategory {
        return selectedCategoryStorage.value
    }

    private fun loadFeedScreen() {
        // An earlier load still running is cancelled, and the secondary data subscriptions are
        // restarted after the new screen model is built
        disposables.clear()
        // doAfterSuccess runs after the subscriber has stored the model, so the streams started by
        // loadDashboard find a FeedScreenUiModel in storage when they first copy it.
        val subscription = createInitialState()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterSuccess { feedScreenUiModel ->
                if (feedScreenUiModel is FeedScreenUiModel) {
                    // An AuthFeedScreenUiModel starts no secondary streams, so after the clear
                    // above nothing patches the model while the user is signed out.
                    loadDashboard()
                }
            }
            .subscribeSingle { feedScreenUiModel ->
                dashboardModelStorage.value = feedScreenUiModel
            }
        disposables.add(subscription)
    }

    // The mapper and factory callbacks are registered before any model is built, so cards created
    // later route clicks through this presenter's router.
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        recommendationCardsUiMapper.onClick {
            router.openLearnDashboard(
                LearnDashboardParams(ScreenSource.FEED_DASHBOARD_RECOMMENDATION),
            )
        }
        recommendationCardsUiMapper.onTrickClick { trick ->
            router.openLearnScreen(
                LearnScreenParams(trick, ScreenSource.FEED_DASHBOARD_RECOMMENDATION),
            )
        }
        savedListsUiMapper.onListClick { listId ->
            router.openList(
                ListParams(listId),
            )
        }
        savedListsUiMapper.onSavedListsClick { TODO() }
        savedListsUiMapper.onCreateClick {
            router.openSavedListsScreen(SavedListsParams(ScreenSource.FEED_DASHBOARD_SCREEN, getSelectedCategory()))
        }
        categoryCarouselUiFactory.onCategoryTitleClick {
            openCategoryDashboard()
        }

        val category = preferenceRepository.getSelectedCategory()
        // Restores the last saved category, falling back to TrickCategory.SLALOM when none was
        // saved, before observeScreenData subscribes to the storage.
        saveSelectedCategory(category ?: TrickCategory.SLALOM)

        observeScreenData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any load and secondary streams still running when the presenter is destroyed.
        disposables.clear()
    }

    companion object {
        /**
         * Debounce window in milliseconds for category selection, used in observeScreenData.
         */
        private const val SELECTED_CATEGORY_STORAGE_DEBOUNCE = 150L
    }
}
