/*
 * Combines three streams (a category's tricks, the user's done trick ids and the current filter
 * list) and keeps the tricks that pass the filters. Each emission from any of the three re-runs
 * the filtering. The pro status is read on each run rather than observed. Both public flows share
 * that filtering and differ only in how they map its result.
 */
package categorystate

import com.selvenex.domain.model.category.TrickCategory
import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.domain.model.trick.TrickListViewMode
import com.selvenex.domain.model.trick.TrickProperty
import com.selvenex.domain.model.trick.filter.ContentFilter
import com.selvenex.domain.model.trick.filter.DifficultyFilter
import com.selvenex.domain.model.trick.filter.FilterContentProperty
import com.selvenex.domain.model.trick.filter.TagFilter
import com.selvenex.domain.model.trick.filter.TrickFilter
import com.selvenex.trick.list.ui.screen.list.HeaderState
import com.selvenex.trick.list.ui.screen.list.TricksState
import filters.ModifyTrickFilterUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import mappers.ListHeaderMapper
import mappers.TrickListUiMapper
import usecases.UserIsProUseCase

/** A category's tricks that pass every applied filter, with a header counting them. */
class CategoryStateFlow @Inject constructor(
    private val source: CategoryTricksSource,
    private val modifyTrickFilterUseCase: ModifyTrickFilterUseCase,
    private val listHeaderMapper: ListHeaderMapper,
    private val trickListUiMapper: TrickListUiMapper,
    private val userIsProUseCase: UserIsProUseCase,
) {

    /**
     * The header gets the filters and the count after filtering. For example, 12 tricks with 3
     * passing gives a count of 3.
     */
    fun flowFor(category: TrickCategory): Flow<HeaderState> =
        filtered(category).map { (filters, tricks) -> listHeaderMapper.mapFiltersHeader(category, filters, tricks.size) }

    /**
     * The list mapper gets an empty second list and a null third argument. isPro() is called again
     * here, apart from the call made during filtering.
     */
    fun flowFor(viewMode: TrickListViewMode, category: TrickCategory): Flow<TricksState> =
        filtered(category).map { (_, tricks) ->
            TricksState(viewMode, trickListUiMapper.map(tricks, emptyList(), null, userIsProUseCase.isPro()))
        }

    /**
     * combine emits only after each of the three flows has emitted at least once, so nothing is
     * shown until the done ids and filters have also arrived.
     */
    private fun filtered(category: TrickCategory) =
        combine(source.tricks(category), source.doneIds(), modifyTrickFilterUseCase.filters) { tricks, doneIds, filters ->
            val isPro = userIsProUseCase.isPro()
            // all() on an empty filter list is true, so with no filters every trick of the
            // category passes.
            filters to tricks.filter { trick -> filters.all { matches(it, trick, doneIds, isPro) } }
        }

    /**
     * Any filter type other than the three handled here matches no trick, so applying one empties
     * the list.
     */
    private fun matches(filter: TrickFilter, trick: DetailedTrickEntity, doneIds: List<Long>, isPro: Boolean) = when (filter) {
        is TagFilter -> trick.tags.any { it.id == filter.tag.id }
        is DifficultyFilter -> trick.difficulty == filter.difficulty
        is ContentFilter -> when (filter.option) {
            // Needs at least two videos. A trick with exactly one does not pass.
            FilterContentProperty.MULTIPLE_VIDEOS -> trick.videos.size > 1
            // Pro users pass every trick. Other users pass only tricks without the PRO property.
            FilterContentProperty.AVAILABLE -> isPro || TrickProperty.PRO !in trick.properties
            // Drops tricks whose id is among the done ids.
            FilterContentProperty.NOT_KNOWN -> trick.id !in doneIds
            FilterContentProperty.HAS_DESCRIPTION -> trick.descriptionSource != null
            FilterContentProperty.HAS_RELATED_TRICKS -> TrickProperty.HAS_RELATED in trick.properties
            FilterContentProperty.HAS_SCHEMATIC -> TrickProperty.SCHEMATIC in trick.properties
        }
        else -> false
    }
}
