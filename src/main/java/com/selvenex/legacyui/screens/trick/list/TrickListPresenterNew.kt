/*
 * Drives a category's trick list screen: it loads the tricks, the user's done tricks and
 * predictions, maps them to Epoxy widgets, and lets the user narrow them by text search or by
 * filters. allTricks holds the full mapped list, and loading, done-trick updates, search and
 * filtering all read it before pushing widgets, title and subtitle to viewState. setInitParams
 * must be called before onFirstViewAttach, because category is read lazily from the lateinit
 * initParams. Search and filters exclude each other: entering search clears the filters, and
 * filter results that arrive while search is open are dropped. Work runs on the io or computation
 * schedulers, and the view is updated on the main thread.
 */
package com.selvenex.legacyui.screens.trick.list

import com.selvenex.domain.model.trick.filter.ContentFilter
import com.selvenex.domain.model.trick.filter.FilterContentProperty
import com.selvenex.domain.model.trick.filter.DifficultyFilter
import com.selvenex.domain.model.trick.filter.TrickFilter
import bb.FilterType
import com.selvenex.domain.model.trick.filter.TagFilter

import cb.TrickListView

import com.airbnb.epoxy.EpoxyModel
import com.selvenex.baseui.base.BasePresenter
import com.selvenex.domain.model.feedback.FeedbackType
import com.selvenex.domain.model.prediction.PredictionListEntity
import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.domain.model.trick.Tag
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.domain.model.trick.TrickDifficulty

import analytics.TrickAnalytics

import eb.EmptyTrickListFactory

import repository.TrickRepository
import repositories.UserRepository

import analytics.AnalyticsScreen

import usecases.AdUnitUseCase
import usecases.ObserveProgressUseCase

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.EnumMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject

import navigation.Router

import md.FeedbackScreen
import screenparams.TrickInitParams as ProTrickScreen
import routes.TrickRoute
import routes.TrickCategoryRoute

import moxy.InjectViewState

import predictions.PredictionsForCategoryUseCase

import common.Notificator

import billing.AdsVisibleCheckUseCase
import usecases.UserIsProUseCase as AreTricksAvailableCheckUseCase

import r6.TrickCategoryUiMapper
import r6.TrickListMapper
import r6.TrickListWidgetMapper

import e7.AdModel
import e7.AdFormat
import s6.TrickCategoryUiModel
import s6.TrickUiModel

import timber.log.Timber

import resources.ResourceWrapper

import w6.subscribeUi

import za.TrickPlurals
import za.TrickStrings

import emptystate.EmptyStateWidgetModel
import tricks.CatalogueFillUseCase
import a7.TitledTrickWidget
import a7.TitleWidget

@InjectViewState
class TrickListPresenterNew @Inject constructor(
    private val router: Router,
    private val trickRepository: TrickRepository,
    private val userRepository: UserRepository,
    private val areTricksAvailableCheckUseCase: AreTricksAvailableCheckUseCase,
    private val trickListMapper: TrickListMapper,
    private val resourceWrapper: ResourceWrapper,
    private val progressUseCase: ObserveProgressUseCase,
    private val emptyTrickListFactory: EmptyTrickListFactory,
    private val trickListWidgetMapper: TrickListWidgetMapper,
    private val trickCategoryUiMapper: TrickCategoryUiMapper,
    private val adsVisibleCheckUseCase: AdsVisibleCheckUseCase,
    private val predictionsForCategoryUseCase: PredictionsForCategoryUseCase,
    private val getAdUnitUseCase: AdUnitUseCase,
    private val notificator: Notificator,
    private val trickAnalytics: TrickAnalytics,
    catalogueFillUseCase: CatalogueFillUseCase,
) : BasePresenter<TrickListView>() {

    /**
     * Set by setInitParams and first read in onFirstViewAttach, so it must be set before the first
     * view attaches.
     */
    private lateinit var initParams: TrickCategoryRoute
    /**
     * The last query that reached the search pipeline; it is null while search is closed, and
     * observeDoneTricks re-sends it to refresh the results.
     */
    private var lastSearchData: SearchData? = null
    /**
     * Built in onFirstViewAttach; toggleCategory reads its title when collapsing.
     */
    private lateinit var categoryUiModel: TrickCategoryUiModel
    private var categoryExpanded = false
    private var searchOpened = false
    /**
     * Read from initParams on first use and fixed after that, even if setInitParams is called
     * again.
     */
    private val category: TrickCategory by lazy { initParams.category }
    /**
     * Route tag ids; buildFilterMap marks the matching tag filters as selected and adds them to
     * activeFilters.
     */
    private var tagIds: List<String> = emptyList()
    /**
     * Carries queries and forced re-runs into the pipeline built in onFirstViewAttach; a
     * PublishSubject drops anything sent before that subscription.
     */
    private val searchSubject = PublishSubject.create<SearchData>()
    /**
     * The full, unfiltered list that both search and filters start from; it is replaced by
     * storeTricks and observeDoneTricks.
     */
    private var allTricks: List<TrickUiModel> = mutableListOf()
    /**
     * A trick stays visible only if it matches every filter here; addFilter keeps at most one
     * DifficultyFilter.
     */
    private val activeFilters = mutableListOf<TrickFilter>()
    // An empty catalogue (a fresh install) is filled once, before the tricks and tags are read.
    private val catalogueFill = catalogueFillUseCase.fillIfEmpty().cache()

    /**
     * Shows the search prompt title with no widgets; onSearchQueryChanged calls it when the query
     * is cleared while search is open.
     */
    fun showEmptyState() {
        viewState.setTitle(
            resourceWrapper.getString(
                stringResId = TrickStrings.EMPTY_SEARCH_TITLE
            )
        )
        viewState.setWidgets(listOf())
        viewState.hideSearch()
    }

    /**
     * Back first collapses an expanded category panel, then closes search, and only then closes
     * the screen.
     */
    fun onBackPressed() {
        when {
            categoryExpanded -> toggleCategory()
            searchOpened -> closeSearch()

            else -> viewState.closeScreen()
        }
    }

    /**
     * Restores the full list from allTricks and ignores activeFilters.
     */
    fun closeSearch() {
        lastSearchData = null
        searchOpened = false
        viewState.hideSearch()
        viewState.resetSearchBar()
        // storeTricks writes the same list back to allTricks and returns it mapped to widgets.
        val tricks = storeTricks(allTricks)
        viewState.setTitle(tricks.extractTitle() ?: "")
        viewState.setWidgets(tricks)
    }

    /**
     * tagIds only takes effect if it is set before buildFilterMap runs during the tag load.
     */
    fun setInitParams(params: TrickCategoryRoute) {
        initParams = params
        this.tagIds = params.tagIds
    }

    /**
     * Filters are re-run on each toggle because updateHeader builds different titles for the
     * expanded and collapsed states. The result is posted to the main thread and arrives after
     * categoryExpanded has flipped, so it sees the new state.
     */
    fun toggleCategory() {
        applyFilters()
        // categoryExpanded still holds the old state here, so true means the panel is being
        // collapsed.
        if (categoryExpanded) {
            viewState.setCategoryName(categoryUiModel.title())
            viewState.showCategoriesCollapsed()
        } else {
            viewState.showCategoriesExpanded()
        }
        categoryExpanded = !categoryExpanded
    }

    /**
     * Acts only when expanded, so it never opens the panel.
     */
    fun collapseCategory() {
        if (categoryExpanded) {
            toggleCategory()
        }
    }

    /**
     * Moxy calls this once, when the first view attaches; it wires the click handler, done-trick
     * updates and the search pipeline before starting the loads.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        trickAnalytics.logScreenOpened(category, initParams.screenPath)

        val onTrickClicked: (TrickUiModel) -> Unit = { trick ->
            when {
                // A locked trick opens the pro screen with only its id; any other trick opens its
                // details with the full entity.
                trick.isProLocked -> router.navigateToProTrick(ProTrickScreen(trickId = trick.id))
                else -> {
                    navigateToTrick(trick.id, trick.entity)
                }
            }
        }
        trickListMapper.setOnTrickClickListener(onTrickClicked)

        // Subscribed before loadTricks; emissions are skipped while allTricks is still empty.
        observeDoneTricks()

        // SearchData is a data class, so distinctUntilChanged compares query and needUpdate. A
        // re-emission with needUpdate = true always passes, even when it equals the last one. An
        // empty query goes through it too, so the same query typed again after clearing is
        // searched; the filter after it drops the empty query.
        disposables.add(
            searchSubject
                .observeOn(Schedulers.computation())
                .filter { searchOpened }
                .debounce(50, TimeUnit.MILLISECONDS)
                .distinctUntilChanged { old, new -> old == new && !new.needUpdate }
                .filter { it.query.isNotEmpty() }
                .doOnNext {
                    // A two-character query is still searched but is not logged; from three
                    // characters on, each query that passes is logged.
                    if (it.query.length >= 3) {
                        trickAnalytics.logSearch(category, it.query)
                    }
                }
                .switchMapSingle { queryData ->
                    lastSearchData = queryData
                    // switchMapSingle disposes a search still running when a newer query arrives,
                    // so stale results never overwrite newer ones.
                    Single.fromCallable {
                        allTricks.searchByName(queryData.query)
                    }.map { tricks ->
                        trickListWidgetMapper.map(tricks, queryData.query.isNotEmpty())
                    }
                }.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // An empty result shows a feedback prompt in place of the list.
                        if (it.isNotEmpty()) {
                            viewState.setTitle(it.extractTitle() ?: "")
                            viewState.setWidgets(it)
                        } else {
                            val emptyState = emptyTrickListFactory.create().apply {
                                // Tapping the prompt opens trick-help feedback for this category
                                // with no trick id.
                                onClick = {
                                    router.navigateTo(
                                        FeedbackScreen(
                                            type = FeedbackType.TRICK_HELP,
                                            params = FeedbackScreen.Params(
                                                category = category,
                                                trickId = null,
                                            )
                                        )
                                    )
                                }
                            }
                            viewState.setTitle(
                                resourceWrapper.getString(
                                    stringResId = TrickStrings.EMPTY_STATE_TITLE,
                                )
                            )
                            // A single model with a fixed id, bound to the prompt built above.
                            viewState.setWidgets(listOf(EmptyStateWidgetModel().id("empty").bind(emptyState)))
                        }
                    },
                    {
                        // An error ends this subscription, so later queries are not searched again
                        // while this presenter lives.
                        Timber.d(it)
                        notificator.show(TrickStrings.GENERIC_ERROR)
                    }
                )
        )

        // loadTricks also starts the tag load for the filter options.
        loadTricks(category = category)
        loadAds()

        // Mapped once; the collapsed header uses its title here and in toggleCategory.
        categoryUiModel = trickCategoryUiMapper.map(category)
        viewState.setCategoryName(categoryUiModel.title())
    }

    /**
     * Collapsing first posts an applyFilters result; searchOpened is set to true before that
     * result arrives, so it is dropped and cannot replace the empty prompt.
     */
    fun enterSearchMode() {
        if (categoryExpanded) {
            toggleCategory()
        }
        clearFilters(refresh = false)
        viewState.openSearch()
        viewState.setTitle(resourceWrapper.getString(TrickStrings.EMPTY_SEARCH_TITLE))
        viewState.setWidgets(listOf())
        searchOpened = true
    }

    fun onSearchQueryChanged(query: String?) {
        when {
            // An empty or null query while search is open shows the empty prompt instead of
            // matching every trick, and is sent as "" too. Otherwise null is sent as "".
            query.isNullOrEmpty() && searchOpened -> {
                showEmptyState()
                searchSubject.onNext(SearchData("", false))
            }

            else -> {
                // A query sent while search is closed is dropped by the pipeline's searchOpened
                // filter.
                searchSubject.onNext(SearchData(query.orEmpty(), false))
            }
        }
    }

    /**
     * contains uses equals, so passing a filter equal to an active one removes it.
     */
    fun toggleFilter(filter: TrickFilter) {
        if (activeFilters.contains(filter)) {
            removeFilter(filter)
        } else {
            addFilter(filter)
        }
    }

    /**
     * enterSearchMode passes false because the search view replaces the list anyway.
     */
    fun clearFilters(refresh: Boolean) {
        activeFilters.clear()
        if (refresh) {
            applyFilters()
        }
    }

    /**
     * The ad unit is read synchronously before the check; the banner is shown with it or hidden
     * once the check completes.
     */
    private fun loadAds() {
        val adUnit = getAdUnitUseCase.get()

        disposables.add(
            adsVisibleCheckUseCase.areAdsVisible()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeUi(
                    onSuccess = { areAdsVisible ->
                        if (areAdsVisible) {
                            viewState.showAds(
                                adConfig = AdModel(
                                    adUnitId = adUnit,
                                    format = AdFormat.ADAPTIVE,
                                )
                            )
                        } else {
                            viewState.hideAds()
                        }
                    }
                )
        )
    }

    /**
     * Hyphens become spaces and case is dropped, so "Back-Flip" and "back flip" both become "back
     * flip".
     */
    private fun normalizeQuery(query: String): String =
        query.replace("-", " ").lowercase()

    /**
     * This is a substring match on normalized names, so the query "flip" matches "Back-Flip". An
     * empty query would match everything, but the pipeline drops empty queries before this runs.
     */
    private fun List<TrickUiModel>.searchByName(query: String): List<TrickUiModel> {
        val normalizedQuery = normalizeQuery(query)
        return filter {
            normalizeQuery(it.name).contains(normalizedQuery)
        }
    }

    /**
     * Clears the list and then waits for all three sources; the catalogue fill completes before
     * the tricks are read.
     */
    private fun loadTricks(category: TrickCategory) {
        viewState.setWidgets(listOf())
        // Single.zip emits only when all three sources succeed, and one error fails the whole
        // load.
        disposables.add(
            Single.zip(
                catalogueFill.andThen(trickRepository.getTricks(category)),
                userRepository.loadUserDb(),
                predictionsForCategoryUseCase.predictionsFor(category),
                createCombiner()
            )
                .subscribeOn(Schedulers.io())
                .map { storeTricks(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { tricks ->
                        val title = tricks.extractTitle() ?: ""
                        viewState.setTitle(title)
                        viewState.setSubtitle(
                            subtitle = resourceWrapper.getString(
                                stringResId = TrickStrings.ALL_TRICKS
                            )
                        )
                        viewState.setWidgets(tricks)
                    },
                    {
                        Timber.d(it)
                        notificator.show(TrickStrings.GENERIC_ERROR)
                        // A failed load shows an error and closes the screen, because there is no
                        // list to show.
                        viewState.closeScreen()
                    }
                )
        )
        // Runs alongside the trick load; both subscribe to the cached catalogueFill.
        loadFilterOptions(category)
    }

    /**
     * Replaces allTricks and returns the unfiltered widgets; loadTricks calls it on the io thread
     * and closeSearch on the main thread.
     */
    private fun storeTricks(tricks: List<TrickUiModel>): List<EpoxyModel<*>> {
        allTricks = tricks
        return trickListWidgetMapper.map(tricks)
    }

    /**
     * Lets the zip in loadTricks pass its results to combineTricks in the order tricks, done ids,
     * predictions.
     */
    private fun createCombiner(): Function3<
        List<DetailedTrickEntity>,
        List<Long>,
        PredictionListEntity,
        List<TrickUiModel>> =
        Function3 { tricks, doneTricks, predictions ->
            combineTricks(
                tricks = tricks,
                doneTricks = doneTricks,
                predictions = predictions
            )
        }

    /**
     * Pro availability is read synchronously while the sources are combined, once per load.
     */
    private fun combineTricks(
        tricks: List<DetailedTrickEntity>,
        doneTricks: List<Long>,
        predictions: PredictionListEntity
    ) = trickListMapper.map(
        tricks = tricks,
        doneTricks = doneTricks,
        predictions = predictions,
        areTricksAvailable = areTricksAvailableCheckUseCase.areTricksAvailable(),
    )

    /**
     * Each emission is a collection of done trick ids. Every stored trick is copied with isDone
     * recomputed, so a trick missing from the collection is marked as not done.
     */
    private fun observeDoneTricks() {
        disposables.add(
            progressUseCase.observeDoneTrickChanges()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { allTricks.isNotEmpty() }
                .map {
                    // clickAction is assigned again after copy, because copy only carries
                    // primary-constructor properties.
                    allTricks.map { entity ->
                        entity.copy(isDone = it.contains(entity.id)).also { copy ->
                            copy.clickAction = entity.clickAction
                        }
                    }.also { updatedTricks ->
                        allTricks = updatedTricks
                    }.let {
                        // These widgets are shown only when neither search nor filters are active.
                        trickListWidgetMapper.map(it)
                    }
                }.subscribeUi(
                    onSuccess = { tricks ->
                        if (searchOpened && lastSearchData != null) {
                            // Re-emit the current query so the search results pick up the new done state
                            searchSubject.onNext(lastSearchData!!.copy(needUpdate = true))
                        } else if (activeFilters.isNotEmpty()) {
                            // With filters active, the refreshed list is filtered again instead of
                            // shown, which also updates matches for NOT_KNOWN.
                            applyFilters()
                        } else {
                            viewState.setWidgets(tricks)
                        }
                    }
                )
        )
    }

    /**
     * Sends the loaded entity along with its id and marks the trick list as the source screen.
     */
    private fun navigateToTrick(id: Long, trick: DetailedTrickEntity) {
        val screen =
            TrickRoute(
                trickId = id,
                screen = AnalyticsScreen.TRICK_LIST_SCREEN,
                trick = trick,
            )
        router.navigateToTrickDetails(screen)
    }

    /**
     * Waits for the catalogue fill, reads tags on io, builds the map on computation and shows it
     * on the main thread.
     */
    private fun loadFilterOptions(category: TrickCategory) {
        disposables.add(
            catalogueFill.andThen(trickRepository.getTags(category))
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // The map is built on the computation scheduler.
                    Single.fromCallable { buildFilterMap(it) }
                        .subscribeOn(Schedulers.computation())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        viewState.showFilterMap(it)
                        // Filters are applied here only when some are active, such as tags
                        // preselected from the route.
                        if (activeFilters.isNotEmpty()) {
                            applyFilters()
                        }
                    },
                    {
                        Timber.d(it)
                        notificator.show(TrickStrings.GENERIC_ERROR)
                    }
                )
        )
    }

    /**
     * Content and difficulty sections always list every enum value, and the tag section exists
     * only when the category has tags. For example, with tagIds = [a] and tags a and b, the tag
     * section holds two TagFilters with a selected, and only a joins activeFilters.
     */
    private fun buildFilterMap(tags: List<Tag>) =
        EnumMap<FilterType, List<TrickFilter>>(FilterType::class.java).apply {
            put(FilterType.CONTENT, FilterContentProperty.values().map { ContentFilter(it) })
            put(FilterType.DIFFICULTY, TrickDifficulty.values().map { DifficultyFilter(it) })
            if (tags.isNotEmpty()) {
                put(FilterType.TAG, tags.map { TagFilter(it, tagIds.any { tagId -> tagId == it.id }) })
                if (tagIds.isNotEmpty()) {
                    // getValue cannot fail here, because TAG was put just above.
                    activeFilters.addAll(getValue(FilterType.TAG).filter {
                        (it as? TagFilter)?.tag?.id in tagIds
                    })
                }
            }
        }

    private fun removeFilter(filter: TrickFilter) {
        activeFilters.remove(filter)
        applyFilters()
    }

    private fun addFilter(filter: TrickFilter) {
        // Only one difficulty filter can be active at a time
        if (filter is DifficultyFilter) {
            // A trick has one difficulty, so requiring two would match nothing; picking a new
            // difficulty replaces the old one.
            activeFilters.removeAll { it is DifficultyFilter }
        }
        activeFilters.add(filter)
        applyFilters()
    }

    private fun applyFilters() {
        // The result is dropped if search opened in the meantime, so filtering never overwrites
        // search results. The filters are copied here, as later toggles change the list.
        val filters = activeFilters.toList()
        disposables.add(
            Single.fromCallable {
                // A trick passes only if the match count equals the filter count. With two
                // filters, a trick matching one gives 1 ≠ 2 and is dropped; with no filters, 0 = 0
                // and every trick passes.
                allTricks.filter { trick ->
                    filters.count { filter ->
                        filterMatches(filter, trick)
                    } == filters.size
                }
            }
                .subscribeOn(Schedulers.computation())
                .map { tricks ->
                    trickListWidgetMapper.map(tricks)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .filter { !searchOpened }
                .subscribeUi(
                    onSuccess = { tricks ->

                        trickAnalytics.logTrickListShown(category)

                        updateHeader(tricks)
                        viewState.setWidgets(tricks)
                    }
                )
        )
    }

    /**
     * A tag filter matches if any of the trick's tags has the same id, and a difficulty filter
     * needs equal difficulty. Any other filter type matches nothing, which hides every trick while
     * it is active.
     */
    private fun filterMatches(filter: TrickFilter, trick: TrickUiModel) =
        when (filter) {
            is TagFilter -> trick.tags.any { tag -> tag.id == filter.tag.id }
            is ContentFilter -> when (filter.option) {
                // Needs more than one video, so a trick with a single video does not match.
                FilterContentProperty.MULTIPLE_VIDEOS -> trick.videos.size > 1
                FilterContentProperty.AVAILABLE -> !trick.isProLocked
                // NOT_KNOWN means not done, so done-state updates change which tricks match it.
                FilterContentProperty.NOT_KNOWN -> !trick.isDone
                FilterContentProperty.HAS_DESCRIPTION -> trick.hasDescription
                FilterContentProperty.HAS_RELATED_TRICKS -> trick.hasRelatedTricks
                FilterContentProperty.HAS_SCHEMATIC -> trick.hasSchematic
            }

            is DifficultyFilter -> filter.difficulty == trick.difficulty
            else -> false
        }

    /**
     * Counts only TitledTrickWidget models, so other widgets in the list do not add to the number.
     */
    private fun updateHeader(tricks: List<EpoxyModel<*>>) {
        val count = if (tricks.isEmpty()) 0
        else tricks.count { it is TitledTrickWidget }

        val title: String =
            when {
                // While expanded, the title is the count with its plural form, for example 3
                // followed by the plural text for 3.
                categoryExpanded ->
                    "$count ${resourceWrapper.getPlural(TrickPlurals.TRICKS_COUNT, count)}"

                // Collapsed with no matches shows a no-results title; otherwise the title comes
                // from the first widget.
                !categoryExpanded && count == 0 ->
                    resourceWrapper.getString(TrickStrings.NO_TRICKS_FOUND)

                else -> tricks.extractTitle() ?: ""
            }

        val subtitle =
            when {
                // While expanded, even with no filters, this takes the else branch and formats
                // FILTERS_APPLIED with 0.
                !categoryExpanded && activeFilters.size <= 0 ->
                    resourceWrapper.getString(TrickStrings.ALL_TRICKS)

                else -> String.format(
                    resourceWrapper.getString(TrickStrings.FILTERS_APPLIED),
                    activeFilters.size
                )
            }
        viewState.setSubtitle(subtitle)
        viewState.setTitle(title)
    }

    /**
     * Only the first model is checked; any other first model, or an empty list, gives null, and
     * callers fall back to an empty string.
     */
    private fun List<EpoxyModel<*>>.extractTitle() =
        when (val model = this.firstOrNull()) {
            is TitledTrickWidget -> model.header.title
            is TitleWidget -> model.title
            else -> null
        }

    /**
     * needUpdate is false for typed queries and true only for the re-runs that observeDoneTricks
     * sends.
     */
    private data class SearchData(val query: String, val needUpdate: Boolean)
}
