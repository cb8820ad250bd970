/*
 * Both flows read the same CategoryTricksSource. The header flow recomputes whenever the trick
 * list or the done ids emit, while the list flow depends on the tricks alone.
 */
package donetricks

import categorystate.CategoryTricksSource
import com.selvenex.domain.model.category.TrickCategory
import com.selvenex.domain.model.trick.TrickListViewMode
import com.selvenex.trick.list.ui.screen.list.HeaderState
import com.selvenex.trick.list.ui.screen.list.TricksState
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import mappers.ListHeaderMapper
import mappers.TrickListUiMapper
import usecases.UserIsProUseCase

/** A category's tricks, with a header saying how many of them the user has done. */
class DoneTricksStateFlow @Inject constructor(
    private val source: CategoryTricksSource,
    private val listHeaderMapper: ListHeaderMapper,
    private val trickListUiMapper: TrickListUiMapper,
    private val userIsProUseCase: UserIsProUseCase,
) {

    /**
     * combine waits for a first value from both sources; e.g. 10 tricks, 3 of whose ids are in
     * doneIds, give a header of 3 out of 10. Done ids outside the category are not counted.
     */
    fun flowFor(category: TrickCategory): Flow<HeaderState> =
        combine(source.tricks(category), source.doneIds()) { tricks, doneIds ->
            listHeaderMapper.mapCategoryHeader(category, tricks.count { it.id in doneIds }, tricks.size)
        }

    /**
     * isPro is read on each emission of tricks, so a change in pro status shows only when the
     * tricks emit again.
     */
    fun flowFor(viewMode: TrickListViewMode, category: TrickCategory): Flow<TricksState> =
        source.tricks(category).map { TricksState(viewMode, trickListUiMapper.map(it, emptyList(), null, userIsProUseCase.isPro())) }
}
