/*
 * Backs a trick list screen that opens in one of three modes read from the saved-state arguments:
 * filters, category or saved list. The init block stages filters, logs analytics and seeds a
 * replaying category flow. It then builds the header and tricks StateFlows, which switch to a
 * mode-specific source whenever the category or view mode changes. UI events enter through
 * onAction, onTrickClick and onTrickAction, which launch coroutines that navigate, open dialogs
 * and await their results by request code. Filters staged here are committed on each category
 * emission and cleared in onCleared.
 */
package com.selvenex.trick.list.ui.screen.list

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvenex.domain.model.category.TrickCategory
import com.selvenex.domain.model.trick.DetailedTrickEntity
import navigation.Router
import navigation.SavedStateArgs
import params.CategoryArgs
import params.CreateListInitParams
import screens.OpenScreenCommand
import routes.TrickDetailRoute
import destination.TrickListArgs
import params.TrickListMode
import routes.ConfirmDialogParams
import resources.ResourceWrapper
import tricklist.TrickListStrings
import selection.TrickActionsSelectionHandler
import selection.ViewModeSelectionFlow
import mappers.FilterKeysExtractor
import mappers.ListHeaderMapper
import actions.TrickListAction
import repository.PreferenceRepository
import repositories.UserRepository
import q9.DeleteListUseCase
import q9.RemoveTrickFromListUseCase
import categorystate.CategoryStateFlow
import donetricks.DoneTricksStateFlow
import savedlist.SavedListStateFlow
import filters.ModifyTrickFilterUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitFirst
import analytics.TrickAnalytics
import analytics.AnalyticsScreen
import categories.FavoriteCategoryOptionsFactory
import forget.ForgetFlow
import limitation.TrickLimitation
import common.CommonStrings
import common.DialogResultHandler
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

internal class TrickListViewModel @AssistedInject constructor(
    @Assisted savedState: SavedStateHandle,
    filterKeysExtractor: FilterKeysExtractor,
    trickAnalytics: TrickAnalytics,
    listHeaderMapper: ListHeaderMapper,
    private val router: Router,
    private val userRepository: UserRepository,
    private val modifyTrickFilterUseCase: ModifyTrickFilterUseCase,
    private val preferenceRepository: PreferenceRepository,
    private val categoryStateFlow: CategoryStateFlow,
    private val doneTricksStateFlow: DoneTricksStateFlow,
    private val savedListStateFlow: SavedListStateFlow,
    private val favoriteCategoryOptionsFactory: FavoriteCategoryOptionsFactory,
    private val dialogResultHandler: DialogResultHandler,
    private val resourceWrapper: ResourceWrapper,
    private val removeTrickFromListUseCase: RemoveTrickFromListUseCase,
    private val deleteListUseCase: DeleteListUseCase,
    private val trickActionsSelectionHandler: TrickActionsSelectionHandler,
    private val forgetFlow: ForgetFlow,
    private val viewModeSelectionFlow: ViewModeSelectionFlow
) : ViewModel() {
    private val args: TrickListArgs = SavedStateArgs.from(savedState)
    /**
     * Replay of 1 keeps the latest category, so replayCache.first() reads the current one and late
     * collectors get it at once. In init there are no subscribers yet, so tryEmit always succeeds
     * without suspending.
     */
    private val categoryFlow = MutableSharedFlow<TrickCategory>(replay = 1)

    private val headerState: StateFlow<HeaderState>
    private val tricksState: StateFlow<TricksState>

    val header: StateFlow<HeaderState>
        get() = headerState
    val tricks: StateFlow<TricksState>
        get() = tricksState

    init {
        when (val mode = args.mode()) {
            is TrickListMode.Filters -> {
                // Only a non-empty key list is extracted; with no keys, the filter set is left as
                // it is.
                if (mode.keys().isNotEmpty()) {
                    val filters = filterKeysExtractor.extract(mode.keys())
                    // Filters are only staged here and take effect on commit in the collector
                    // below.
                    filters.forEach(modifyTrickFilterUseCase::addFilter)
                }
                trickAnalytics.trackFilters(mode.category(), args.source())
                categoryFlow.tryEmit(mode.category())
            }
            is TrickListMode.Category -> {
                // Falls back from the mode's category to the last stored category, then to SLALOM,
                // so a category is always emitted in this mode.
                val category = mode.category() ?: preferenceRepository.lastCategory() ?: TrickCategory.SLALOM
                trickAnalytics.trackCategory(category, args.source())
                categoryFlow.tryEmit(category)
            }
            is TrickListMode.SavedList -> {
                trickAnalytics.trackSavedList(args.source())
            }
        }

        // collectLatest runs commit for the replayed initial category and again for each category
        // the picker emits. In SavedList mode nothing is emitted in init, so commit first runs
        // only after a pick.
        viewModelScope.launch(Dispatchers.Default) {
            categoryFlow.collectLatest {
                modifyTrickFilterUseCase.commit()
            }
        }

        // Each mode starts from its own initial header
        headerState = when(val mode = args.mode()) {
            is TrickListMode.Filters -> {
                // The view mode value is discarded and is combined in only to restart the header
                // source when it changes. transformLatest cancels the previous inner flow on each
                // change.
                preferenceRepository.viewModeFlow().combine(categoryFlow) { _, category -> category }.transformLatest { category ->
                    emitAll(categoryStateFlow.flowFor(category))
                }
                    .flowOn(Dispatchers.Default)
                    .stateIn(
                        viewModelScope,
                        SharingStarted.WhileSubscribed(5000),
                        listHeaderMapper.mapFiltersHeader(categoryFlow.replayCache.first(), emptyList(), 0)
                    )
            }
            is TrickListMode.Category -> {
                // Same restart pattern as the filters branch, but the header comes from the
                // done-tricks source for the category.
                preferenceRepository.viewModeFlow().combine(categoryFlow) { _, category -> category }.transformLatest { category ->
                    emitAll(doneTricksStateFlow.flowFor(category))
                }
                    .flowOn(Dispatchers.Default)
                    .stateIn(
                        viewModelScope,
                        SharingStarted.WhileSubscribed(5000),
                        listHeaderMapper.mapCategoryHeader(categoryFlow.replayCache.first())
                    )
            }
            is TrickListMode.SavedList -> {
                // A saved list header depends only on the list id, not on the category or view
                // mode, and starts from EMPTY.
                savedListStateFlow.flowFor(mode.id())
                    .flowOn(Dispatchers.Default)
                    .stateIn(
                        viewModelScope,
                        SharingStarted.WhileSubscribed(5000),
                        HeaderState.EMPTY
                    )
            }
        }

        // Here the view mode is actually passed on, so both values travel as a pair. Whichever
        // changes, the latest pair restarts the inner flow.
        tricksState = when (val mode = args.mode()) {
            is TrickListMode.Filters -> {
                combine(
                    categoryFlow,
                    preferenceRepository.viewModeFlow()
                ) { category, viewMode ->
                    category to viewMode
                }.transformLatest { (category, viewMode) ->
                    emitAll(categoryStateFlow.flowFor(viewMode, category))
                }
            }
            is TrickListMode.Category -> {
                combine(
                    categoryFlow,
                    preferenceRepository.viewModeFlow()
                ) { category, viewMode ->
                    category to viewMode
                }.transformLatest { (category, viewMode) ->
                    emitAll(doneTricksStateFlow.flowFor(viewMode, category))
                }
            }
            is TrickListMode.SavedList -> {
                // A saved list has no category, so only view mode changes restart the source for
                // the fixed list id.
                preferenceRepository.viewModeFlow()
                    .transformLatest { viewMode ->
                        emitAll(savedListStateFlow.flowFor(viewMode, mode.id()))
                    }
            }
        }.flowOn(Dispatchers.Default)
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(),
                TricksState.EMPTY
            )
    }

    fun onAction(action: TrickListAction) {
        // Runs on the main dispatcher; any action not matched below is ignored.
        viewModelScope.launch {
            when (action) {
                // Each LIST_VIEW action starts a collector that lives until the ViewModel is
                // cleared.
                TrickListAction.LIST_VIEW -> observeViewModeSelection()
                // Progress, search, filter and about all receive the current category read from
                // the replay cache.
                TrickListAction.PROGRESS -> router.showProgress(CategoryArgs(categoryFlow.replayCache.first()))
                TrickListAction.SEARCH -> router.showSearch(CategoryArgs(categoryFlow.replayCache.first()))
                TrickListAction.FILTER -> router.showFilter(CategoryArgs(categoryFlow.replayCache.first()))
                TrickListAction.ABOUT -> router.showAbout(CategoryArgs(categoryFlow.replayCache.first()))
                TrickListAction.CATEGORY -> pickCategory()
                TrickListAction.RENAME_LIST -> renameList()
                TrickListAction.REMOVE_LIST -> confirmDeleteList()
                else -> {}
            }
        }
    }

    fun onTrickClick(trick: DetailedTrickEntity, trickLimitation: TrickLimitation) {
        viewModelScope.launch {
            when (trickLimitation) {
                // A ProLocked trick opens a generic trick-list-screen navigation instead of the
                // trick details.
                TrickLimitation.ProLocked -> router.navigateTo(OpenScreenCommand(AnalyticsScreen.TRICK_LIST_SCREEN))
                else -> router.openTrickDetails(TrickDetailRoute(trick, AnalyticsScreen.TRICK_LIST_SCREEN))
            }
        }
    }

    fun onTrickAction(trick: DetailedTrickEntity, trickLimitation: TrickLimitation) {
        viewModelScope.launch(Dispatchers.Default) {
            // Non-pro users get no action. For pro users, the title and id are handed on.
            if (userRepository.isPro())
                handleTrickAction(trick.id, trick.title)
        }
    }

    private suspend fun handleTrickAction(id: Long, title: String) {
        // Passes three callbacks: mark done, unmark done wrapped by forgetFlow, and remove from
        // the saved list. The last one casts the mode to SavedList, so it only succeeds in that
        // mode.
        trickActionsSelectionHandler.handle(
            id,
            title,
            args.mode(),
            { userRepository.setTrickLearned(id, true).await() },
            { forgetFlow.forget { userRepository.setTrickLearned(id, false).await() } },
            { removeTrickFromListUseCase.remove((args.mode() as TrickListMode.SavedList).id(), id).await() },
        )
    }

    private fun confirmDeleteList() {
        viewModelScope.launch(Dispatchers.Default) {
            val title = resourceWrapper.getString(TrickListStrings.DELETE_LIST_TITLE)
            val message = resourceWrapper.getString(TrickListStrings.DELETE_LIST_MESSAGE)
            val yes = resourceWrapper.getString(CommonStrings.YES)
            val no = resourceWrapper.getString(CommonStrings.NO)
            // 100 is the request code the dialog result is delivered under
            router.showConfirmDialog(ConfirmDialogParams(100, title, message, yes, no))
            // Suspends until the first result arrives under code 100, which the dialog reports only
            // for a yes: the list is deleted and the screen goes back only after the delete completes.
            dialogResultHandler.resultFor(100).awaitFirst().let {
                if (it == Unit) {
                    deleteListUseCase.delete((args.mode() as TrickListMode.SavedList).id()).await()
                    router.goBack()
                }
            }
        }
    }

    private fun renameList() {
        viewModelScope.launch(Dispatchers.Default) {
            // The cast requires SavedList mode and throws in any other mode.
            val id = (args.mode() as TrickListMode.SavedList).id()
            // The rename dialog is opened under request code 999, and its result is not awaited
            // here.
            router.showRenameDialog(CreateListInitParams(999, id))
        }
    }

    private fun pickCategory() {
        viewModelScope.launch(Dispatchers.Default) {
            // The current category preselects the option in the picker; in SavedList mode none is.
            val category = categoryFlow.replayCache.firstOrNull()
            // 1110 is the request code the picker result is delivered under
            val args = favoriteCategoryOptionsFactory.create(1110, category)
            router.showCategoryPicker(args)
            dialogResultHandler.resultFor(1110).awaitFirst().let {
                // The picker result is mapped back to a category. Emitting it triggers the filter
                // commit and restarts both the header and tricks flows.
                val selected = favoriteCategoryOptionsFactory.categoryFor(it)
                categoryFlow.emit(selected)
            }
        }
    }

    private fun observeViewModeSelection() {
        viewModelScope.launch(Dispatchers.Default) {
            viewModeSelectionFlow.collect { mode ->
                preferenceRepository.setViewMode(mode)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the filters staged for this screen, so they do not carry over to the next list.
        modifyTrickFilterUseCase.clear()
    }
}
