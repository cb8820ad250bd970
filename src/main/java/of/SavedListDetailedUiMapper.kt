/*
 * Turns one saved list, with its position among the user's lists, into a screen model whose trick
 * rows and menu actions call the listeners set beforehand. The setters only store lambdas and map
 * reads them when it runs, so the setters must be called before map. A model mapped earlier keeps
 * the listeners it was given.
 */
package of

import mappers.difficultyImage
import com.selvenex.domain.model.trick.SavedList
import config.ConfigRepository
import items.SavedListTrickItem
import javax.inject.Inject
import listlimits.ListsLimitedCheckUseCase
import models.SavedListTrickUiModel
import models.SavedListUiModel

/**
 * Maps a saved list, with its place among the user's lists, to its screen model. The favourites list
 * has no menu; without pro, the lists past the allowed number are locked.
 */
class SavedListDetailedUiMapper @Inject constructor(
    private val listsLimitedCheckUseCase: ListsLimitedCheckUseCase,
    private val configRepository: ConfigRepository,
) {

    /**
     * Until a setter replaces them, clicks do nothing and a remove request answers false.
     */
    private var onTrickClick: (SavedListTrickUiModel) -> Unit = {}
    private var onTrickRemoveRequest: (SavedListTrickUiModel) -> Boolean = { false }
    private var onRenameClick: () -> Unit = {}
    private var onDeleteClick: () -> Unit = {}

    fun setOnTrickClickListener(listener: (SavedListTrickUiModel) -> Unit) {
        onTrickClick = listener
    }

    fun setOnTrickRemoveRequest(listener: (SavedListTrickUiModel) -> Boolean) {
        onTrickRemoveRequest = listener
    }

    fun setOnRenameClickListener(listener: () -> Unit) {
        onRenameClick = listener
    }

    fun setOnDeleteClickListener(listener: () -> Unit) {
        onDeleteClick = listener
    }

    /**
     * The index is the list's place among the user's lists; only the lock check reads it.
     */
    fun map(list: IndexedValue<SavedList>): SavedListUiModel {
        val savedList = list.value
        val tricks = savedList.tricks.map { trick ->
            SavedListTrickItem(
                SavedListTrickUiModel(trick.id, trick.title, difficultyImage(trick.difficulty), trick),
                onTrickClick,
                onTrickRemoveRequest,
            )
        }
        // A list is locked only for a limited user, and only at or past the configured count. With
        // a maximum of 3, indexes 0 to 2 stay open and index 3 onward is locked.
        return SavedListUiModel(
            title = savedList.listName,
            isMenuVisible = !savedList.isFavorite,
            isLocked = listsLimitedCheckUseCase.isLimited() && list.index >= configRepository.getMaxListsCount(),
            models = tricks,
        ).apply {
            // Qualified with the mapper's name because, inside apply, the bare names refer to the
            // model's own properties.
            onRenameClick = this@SavedListDetailedUiMapper.onRenameClick
            onDeleteClick = this@SavedListDetailedUiMapper.onDeleteClick
        }
    }
}
