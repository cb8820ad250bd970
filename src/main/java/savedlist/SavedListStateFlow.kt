/*
 * Turns one saved list, loaded through the use case, into two Compose states. One is the header
 * state, with the list's name and trick count; the other is the tricks state for a view mode. Each
 * public call builds its own chain from the private source, so the header and the tricks load the
 * list separately.
 */
package savedlist

import com.selvenex.domain.model.trick.SavedList
import com.selvenex.domain.model.trick.TrickListViewMode
import com.selvenex.trick.list.ui.screen.list.HeaderState
import com.selvenex.trick.list.ui.screen.list.TricksState
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow
import mappers.ListHeaderMapper
import mappers.TrickListUiMapper
import q9.SimpleSavedListGetUseCase
import timber.log.Timber
import usecases.UserIsProUseCase

/** A saved list's tricks, with its name and count as the header. */
class SavedListStateFlow @Inject constructor(
    private val simpleSavedListGetUseCase: SimpleSavedListGetUseCase,
    private val listHeaderMapper: ListHeaderMapper,
    private val trickListUiMapper: TrickListUiMapper,
    private val userIsProUseCase: UserIsProUseCase,
) {

    fun flowFor(listId: String): Flow<HeaderState> =
        list(listId).map { listHeaderMapper.mapSavedListHeader(it.listName, it.tricks.size) }

    /**
     * The pro state is read again each time the list emits, so each emission is mapped with the
     * current value.
     */
    fun flowFor(viewMode: TrickListViewMode, listId: String): Flow<TricksState> =
        list(listId).map { TricksState(viewMode, trickListUiMapper.map(it.tricks, emptyList(), null, userIsProUseCase.isPro())) }

    /**
     * A failed load is logged and the flow ends without a value, so a collector sees completion
     * rather than the error.
     */
    private fun list(listId: String): Flow<SavedList> =
        simpleSavedListGetUseCase.get(listId).map { it.value }.asFlow().catch { Timber.e(it, "Saved list $listId not loaded") }
}
