/*
 * Backs the feed dashboard screen. It turns repository, auth, pro, progress and tooltip streams
 * into StateFlows that the UI collects, and turns user taps into router calls. The selected
 * category moves one way: selectCategory writes it to selectedCategoryStorage, and
 * observeSelectedCategory copies each stored value into preferenceRepository as the feed category
 * and, when it converts, as the trick category. The preference flows then rebuild the category,
 * carousel, recommendation, progress and unfinished-video states. refreshEvents lets tooltip and
 * notification-permission actions force categoryState to rebuild, and Rx results are bridged into
 * coroutines with asFlow and await.
 */
package com.selvenex.dashboard.feed.ui.screens

import android.Manifest
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selvenex.domain.model.category.FeedCategory
import com.selvenex.domain.model.login.LoginReason
import com.selvenex.domain.model.tooltip.OnboardingType
import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.domain.model.trick.filter.FilterContentProperty

import common.ActivityResultHandler
import auth.ObserveAuthUseCase
import common.Resource
import storage.Storage
import common.asResult
import compact.CompactListCompactUiMapper
import params.CategoryArgs
import wc.LoginScreenParams
import screens.OpenScreenCommand as ProArgs
import destination.SectionArgs
import routes.TrickDetailRoute
import destination.TrickListArgs
import params.TrickListMode
import wrappers.PermissionWrapper
import wrappers.VibrationWrapper
import factories.CategoryCarouselUiFactory
import factory.FeedScreenStateFactory
import factory.UserVideosInfoFactory
import mapper.FeedRecommendationUiMapper
import mapper.ProgressSectionStateMapper
import mapper.SavedListsStateMapper
import navigation.ExternalRouter
import navigation.Router
import predictions.PredictionsForCategoryUseCase
import repository.PreferenceRepository
import billing.ObserveProChangesUseCase as ObserveProUseCase
import progress.ProgressBarUi
import rx.subscribeOnNext
import savedlists.ObserveSimpleSavedListsUseCase
import params.CreateListInitParams
import wc.SavedListDetailInitParams
import analytics.AnalyticsScreen
import state.FeedCategoryCarouselUiState
import state.FeedSavedListsStateUi
import state.FeedScreenStateUi
import state.UnfinishedVideoStateUi
import tooltip.TooltipVisibilityUseCase
import tricks.CategoriesGetUseCase
import usecase.GetProgressUseCase
import usecases.ObserveProgressUseCase
import tricks.ObserveUnfinishedVideoUseCase

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await

class FeedDashboardViewModel @Inject constructor(
    observeProgressUseCase: ObserveProgressUseCase,
    observeAuthUseCase: ObserveAuthUseCase,
    observeSimpleSavedListsUseCase: ObserveSimpleSavedListsUseCase,
    observeUnfinishedVideoUseCase: ObserveUnfinishedVideoUseCase,
    getProgressUseCase: GetProgressUseCase,
    observeProUseCase: ObserveProUseCase,
    private val externalRouter: ExternalRouter,
    private val router: Router,
    private val preferenceRepository: PreferenceRepository,
    private val vibrationWrapper: VibrationWrapper,
    private val predictionsForCategoryUseCase: PredictionsForCategoryUseCase,
    private val feedCategoriesGetUseCase: CategoriesGetUseCase,
    private val feedScreenStateFactory: FeedScreenStateFactory,
    private val feedRecommendationUiMapper: FeedRecommendationUiMapper,
    private val compactListCompactUiMapper: CompactListCompactUiMapper,
    private val categoryCarouselUiFactory: CategoryCarouselUiFactory,
    private val progressSectionStateMapper: ProgressSectionStateMapper,
    private val savedListsStateMapper: SavedListsStateMapper,
    private val selectedCategoryStorage: Storage<FeedCategory>,
    private val tooltipVisibilityUseCase: TooltipVisibilityUseCase,
    private val userVideosInfoFactory: UserVideosInfoFactory,
    private val permissionWrapper: PermissionWrapper,
    private val activityResultHandler: ActivityResultHandler,
) : ViewModel() {
    /**
     * Holds the Rx subscription made in observeSelectedCategory, which is the only subscription
     * added to it; onCleared disposes it.
     */
    private val disposables = CompositeDisposable()

    /**
     * With replay = 1 the last refresh signal is kept. The tryEmit in init therefore succeeds
     * before categoryState subscribes, and categoryState's first collection still receives that
     * signal and builds its first value.
     */
    private val refreshEvents = MutableSharedFlow<Unit>(replay = 1)

    /**
     * Kotlin runs init blocks and property initialisers in declaration order, so this block runs
     * before categoryState and the flows below exist. It may only touch refreshEvents and
     * constructor properties.
     */
    init {
        refreshEvents.tryEmit(Unit)
        observeSelectedCategory()
    }

    /**
     * Each refresh signal restarts the inner combine through flatMapLatest and cancels the
     * previous one, so the factory re-reads state that is not itself a flow input. Eagerly starts
     * collection as soon as the ViewModel is built. The UI sees Loading until all three inputs
     * have emitted at least once.
     */
    val categoryState: StateFlow<FeedScreenStateUi> =
        refreshEvents
            .flatMapLatest {
                combine(
                    preferenceRepository.observeFeedCategory(),
                    observeAuthUseCase.observe().asFlow(),
                    observeProUseCase.observe(),
                ) { category, authState, isPro ->
                    feedScreenStateFactory.create(category, authState, isPro)
                }
            }.flowOn(Dispatchers.IO)
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                initialValue = FeedScreenStateUi.Loading,
            )

    /**
     * Rebuilds the carousel every time the stored feed category changes. The initial value is
     * built with SKILLS on the thread that constructs the ViewModel, which calls
     * feedCategoriesGetUseCase synchronously. It is replaced once the preference flow emits.
     */
    private val categoryCarouselUiStateFlow: StateFlow<FeedCategoryCarouselUiState> =
        preferenceRepository
            .observeFeedCategory()
            .map {
                buildCategoryCarousel(it)
            }.flowOn(Dispatchers.IO)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue =
                    buildCategoryCarousel(FeedCategory.SKILLS),
            )

    val selectedCategoryState: StateFlow<FeedCategoryCarouselUiState>
        get() = categoryCarouselUiStateFlow

    /**
     * Read from selectedCategoryStorage on every access and never cached, so it reflects the
     * latest set call even before the preference flows catch up.
     */
    private val currentCategory
        get() = selectedCategoryStorage.get()

    /**
     * Only the trick category and the auth state reach the lambda. The pro, progress and tooltip
     * flows are inputs only so that a change in any of them re-runs the prediction. Nothing is
     * emitted while the auth state is null, so the UI keeps the empty initial value.
     * WhileSubscribed(5_000) keeps the upstream alive for five seconds after the last collector
     * leaves.
     */
    val recommendationsState =
        combine(
            preferenceRepository.observeTrickCategory(),
            observeAuthUseCase.observe().asFlow(),
            observeProUseCase.observe(),
            observeProgressUseCase.execute().asFlow().distinctUntilChanged(),
            tooltipVisibilityUseCase.observeShouldShow(OnboardingType.USER_VIDEOS_TRICK_TOOLTIP),
        ) { category, authState, _, _, _ -> authState to category }
            .filter { it.first != null }
            .map {
                // Suspends until the Rx prediction call completes. Because this is map rather than
                // mapLatest, a newer combined value waits until the running request finishes. The
                // dashboard tip flag below is read at mapping time, not observed, so changing it
                // alone does not re-emit.
                predictionsForCategoryUseCase.get(it.second).await()
            }.map { recommendations ->
                feedRecommendationUiMapper.map(
                    tooltipVisibilityUseCase.shouldShow(OnboardingType.RECOMMENDED_DASHBOARD_TIP),
                    recommendations,
                )
            }.flowOn(Dispatchers.IO)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue = feedRecommendationUiMapper.empty(),
            )

    /**
     * The tooltip flow adds no value and only re-emits the section when PROGRESS_BARS_CLICK
     * visibility changes. Progress is a map keyed by category. If the selected category has no
     * entry, the empty section is shown.
     */
    val progressState =
        combine(
            preferenceRepository.observeTrickCategory(),
            tooltipVisibilityUseCase.observeShouldShow(OnboardingType.PROGRESS_BARS_CLICK),
            getProgressUseCase.get().distinctUntilChanged(),
        ) { category, _, progress ->
            progress[category]?.let { progressSectionStateMapper.map(it) }
                ?: progressSectionStateMapper.empty()
        }.flowOn(Dispatchers.IO)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue = progressSectionStateMapper.empty(),
            )

    /**
     * Any Resource other than Success produces Hidden. For example, if the selected category is
     * A and the unfinished trick belongs to B, the state stays Hidden until the user switches to
     * B.
     */
    val unfinishedVideoState =
        combine(
            preferenceRepository.observeTrickCategory(),
            observeUnfinishedVideoUseCase.observe(),
        ) { category, unfinishedTrick -> category to unfinishedTrick }
            .asResult()
            .map { result ->
                val success = if (result is Resource.Success) result else null
                // Null when the result is not a Success, when no unfinished video is present, or
                // when that video carries no trick entity.
                val trickEntity = success?.data?.second?.trickEntity
                // The unfinished video is shown only when it belongs to the selected category
                if (result is Resource.Success && result.data.first.name == trickEntity?.category?.name) {
                    UnfinishedVideoStateUi.Visible(compactListCompactUiMapper.map(trickEntity))
                } else {
                    UnfinishedVideoStateUi.Hidden
                }
            }.flowOn(Dispatchers.IO)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue = UnfinishedVideoStateUi.Hidden,
            )

    /**
     * Exposed read-only through saveListsState.
     */
    private val savedListsState =
        observeSimpleSavedListsUseCase
            .observe()
            .map {
                savedListsStateMapper.map(it)
            }.flowOn(Dispatchers.IO)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue = savedListsStateMapper.empty(),
            )

    val saveListsState: StateFlow<FeedSavedListsStateUi>
        get() = savedListsState

    /**
     * Only writes to selectedCategoryStorage. The preference flows, and every state derived from
     * them, change later, when observeSelectedCategory receives the stored value.
     */
    fun selectCategory(category: FeedCategory) {
        viewModelScope.launch {
            vibrationWrapper.vibrate()
            saveSelectedCategory(category)
        }
    }

    /**
     * Shows a trick list built from this single id, with the feed dashboard as the source screen.
     */
    fun openTrick(id: String) {
        viewModelScope.launch {
            router.showTrickList(
                TrickListArgs(
                    TrickListMode.SavedList(id),
                    AnalyticsScreen.FEED_DASHBOARD_SCREEN,
                ),
            )
        }
    }

    fun openSavedList(id: String) {
        viewModelScope.launch {
            router.openSavedList(SavedListDetailInitParams(id))
        }
    }

    fun openCreateNewListDialog() {
        viewModelScope.launch {
            router.openCreateNewListDialog(CreateListInitParams(0))
        }
    }

    fun openLogin() {
        viewModelScope.launch {
            router.openLogin(
                LoginScreenParams(LoginReason.NONE),
                0,
            )
        }
    }

    fun openProFromBanner() {
        viewModelScope.launch {
            router.openPro(
                ProArgs(AnalyticsScreen.LEARN_DASHBOARD_SCREEN),
            )
        }
    }

    fun openProFromRecommendations() {
        viewModelScope.launch {
            router.openPro(
                ProArgs(AnalyticsScreen.FEED_DASHBOARD_RECOMMENDATION),
            )
        }
    }

    /**
     * Does nothing when the current category has no trick-category form, that is, when
     * asTrickCategory returns null.
     */
    fun openCurrentCategory() {
        viewModelScope.launch {
            currentCategory?.asTrickCategory()?.let {
                router.openCategory(
                    CategoryArgs(it),
                )
            }
        }
    }

    fun openRecommendedTrick(trick: DetailedTrickEntity) {
        viewModelScope.launch {
            router.openTrick(
                TrickDetailRoute(
                    trick,
                    AnalyticsScreen.FEED_DASHBOARD_RECOMMENDATION,
                ),
            )
        }
    }

    fun openUnfinishedTrick(trick: DetailedTrickEntity) {
        viewModelScope.launch {
            router.openTrick(
                TrickDetailRoute(
                    trick,
                    AnalyticsScreen.LEARN_DASHBOARD_SCREEN_UNFINISHED,
                ),
            )
        }
    }

    fun onCategoryClicked(category: FeedCategory) {
        viewModelScope.launch {
            navigateToCategory(category)
        }
    }

    fun openHome() {
        viewModelScope.launch {
            router.openSection(
                SectionArgs(0),
            )
        }
    }

    /**
     * The tooltip is marked shown only when the current category converts to a trick category;
     * otherwise the tap has no effect at all. The opened list is filtered by two names: the tapped
     * bar's property and NOT_KNOWN.
     */
    fun onProgressBarClicked(progress: ProgressBarUi) {
        viewModelScope.launch {
            currentCategory?.asTrickCategory()?.let { category ->
                tooltipVisibilityUseCase.setShown(OnboardingType.PROGRESS_BARS_CLICK, true)

                router.openTrickList(
                    TrickListArgs(
                        TrickListMode.Filters(
                            category,
                            listOf(
                                progress.property.name,
                                FilterContentProperty.NOT_KNOWN.name,
                            ),
                        ),
                        AnalyticsScreen.FEED_DASHBOARD_PROGRESS,
                    ),
                )
            }
        }
    }

    /**
     * Runs on IO. The tooltip is marked before the refresh is emitted, so the rebuilt
     * categoryState reads the updated visibility.
     */
    fun markOnboardingSeen(onboardingType: OnboardingType) {
        viewModelScope.launch(Dispatchers.IO) {
            tooltipVisibilityUseCase.setShown(onboardingType, true)
            refreshEvents.emit(Unit)
        }
    }

    /**
     * recommendationsState sees this flag only the next time it re-maps, because it reads the flag
     * rather than observing it.
     */
    fun showRecommendedDashboardTip() {
        viewModelScope.launch {
            tooltipVisibilityUseCase.setShown(OnboardingType.RECOMMENDED_DASHBOARD_TIP, true)
        }
    }

    /**
     * Only NOTIFICATION_ENABLE triggers anything; all other onboarding types are ignored.
     */
    fun onOnboardingCompleted(onboardingType: OnboardingType) {
        viewModelScope.launch {
            if (onboardingType == OnboardingType.NOTIFICATION_ENABLE) {
                requestNotificationPermission()
            }
        }
    }

    /**
     * The Rx stream is subscribed on the IO scheduler and delivered on computation, and each
     * category is written from a coroutine in viewModelScope. The feed category is always stored,
     * but the trick category only when the feed category converts to one. A feed category that
     * does not convert therefore leaves the previous trick category, and the states built from it,
     * unchanged.
     */
    private fun observeSelectedCategory() {
        selectedCategoryStorage
            .observe()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribeOnNext { category ->
                viewModelScope.launch {
                    preferenceRepository.setFeedCategory(category)
                    category.asTrickCategory()?.let { preferenceRepository.setTrickCategory(it) }
                }
            }.also { disposables.add(it) }

        // Shows the user-videos info once: after a two-second delay the screen is shown and then
        // the flag is set. If the ViewModel is cleared during the delay, the coroutine is
        // cancelled before setShown runs, so the info is offered again next time.
        viewModelScope.launch {
            if (tooltipVisibilityUseCase.shouldShow(OnboardingType.USER_VIDEOS_MAIN_INFO)) {
                delay(2.seconds)
                router.showUserVideosInfo(userVideosInfoFactory.create())
                tooltipVisibilityUseCase.setShown(OnboardingType.USER_VIDEOS_MAIN_INFO, true)
            }
        }
    }

    /**
     * Called from onCategoryClicked. Categories without a trick form open nothing.
     */
    private fun navigateToCategory(category: FeedCategory) {
        category.asTrickCategory()?.let { trickCategory ->
            router.openTrickList(
                TrickListArgs(TrickListMode.Category(trickCategory), AnalyticsScreen.FEED_DASHBOARD_SCREEN),
            )
        }
    }

    /**
     * Combines the full category list from the use case with the selected category. Used both for
     * the carousel's initial value and for every preference update.
     */
    private fun buildCategoryCarousel(category: FeedCategory): FeedCategoryCarouselUiState = categoryCarouselUiFactory.create(feedCategoriesGetUseCase(), category)

    private fun saveSelectedCategory(category: FeedCategory) {
        selectedCategoryStorage.set(category)
    }

    /**
     * Launches its own coroutine, so the caller returns at once. When the permission can be
     * requested, every true emission of the result refreshes categoryState, and a false result
     * refreshes nothing.
     */
    private fun requestNotificationPermission() {
        viewModelScope.launch {
            if (permissionWrapper.canRequest(Manifest.permission.POST_NOTIFICATIONS)) {
                permissionWrapper
                    .requestNotificationPermission()
                    .asFlow()
                    .collectLatest { granted ->
                        if (granted) {
                            refreshEvents.emit(Unit)
                        }
                    }
            } else {
                // Otherwise the user is sent to the notification settings and the result is awaited
                externalRouter.openNotificationSettings(1010)

                // The same request code 1010 is passed to openNotificationSettings and to
                // observeResult, so the awaited result belongs to the screen that was opened. The
                // two values must stay equal.
                activityResultHandler
                    .observeResult(1010)
                    .await()
                // Refreshes once any result arrives, whatever that result is.
                refreshEvents.emit(Unit)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
