package createlistmodel

import androidx.annotation.ColorInt

/** The create/rename list sheet; the action gets the typed title. */
data class CreateListUiModel(
    val title: String,
    val hint: String,
    val subtitle: String?,
    val actionText: String,
    val isButtonVisible: Boolean,
    @ColorInt val buttonTextColor: Int,
    val buttonText: String,
    val maxLength: Int,
) {
    var onActionClick: ((String) -> Unit)? = null
    var onButtonClick: (() -> Unit)? = null
}
