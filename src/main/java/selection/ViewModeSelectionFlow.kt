/*
 * A cold Flow built by delegation. Each collection reads the saved view mode and shows both modes
 * in the options dialog, with the current one marked. It emits the picked mode once and then
 * completes.
 */
package selection

import com.selvenex.domain.model.trick.TrickListViewMode
import com.selvenex.yury.rollertutor.R
import common.DialogResultHandler
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext
import navigation.Router
import repository.PreferenceRepository
import resources.ResourceWrapper
import screens.DialogItem
import screens.DialogParams

/** Each collection offers the list and grid view modes in the options list and emits the one picked. */
class ViewModeSelectionFlow @Inject constructor(
    router: Router,
    dialogResultHandler: DialogResultHandler,
    preferenceRepository: PreferenceRepository,
    resourceWrapper: ResourceWrapper,
) : Flow<TrickListViewMode> by flow({
    val current = preferenceRepository.viewModeFlow().first()
    /**
     * Each mode's enum name is its item id, so valueOf can turn the returned selection back into
     * the mode; CARD is labelled list and COMPACT grid.
     */
    val items = listOf(TrickListViewMode.CARD to R.string.trick_list_view_list, TrickListViewMode.COMPACT to R.string.trick_list_view_grid)
        .map { (mode, title) -> DialogItem(mode.name, resourceWrapper.getString(title), mode == current) }
    val title = resourceWrapper.getString(R.string.trick_list_view_title)
    withContext(Dispatchers.Main) { router.showOptionsDialog(DialogParams(REQUEST_CODE, title, items)) }
    /**
     * An id that names no TrickListViewMode makes valueOf throw, and the collector gets that
     * exception.
     */
    emit(TrickListViewMode.valueOf(dialogResultHandler.observeSelection(REQUEST_CODE).awaitFirst()))
})

/**
 * File-private and different from the trick actions dialog's 1130, so the two dialogs' selections
 * are told apart.
 */
private const val REQUEST_CODE = 1120
