package models

import com.airbnb.epoxy.EpoxyModel

/** A saved list's screen: title, menu (rename, delete), the lock of a locked list and the trick rows. */
data class SavedListUiModel(
    val title: String,
    val isMenuVisible: Boolean,
    val isLocked: Boolean,
    val models: List<EpoxyModel<*>>,
) {
    var onRenameClick: (() -> Unit)? = null
    var onDeleteClick: (() -> Unit)? = null
}
