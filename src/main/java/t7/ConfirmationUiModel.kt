package t7

/** Texts and button actions of the confirmation dialog. */
class ConfirmationUiModel(
    val title: String,
    val subtitle: String,
    val positiveText: String,
    val negativeText: String
) {
    var positiveAction: (() -> Unit)? = null
    var negativeAction: (() -> Unit)? = null
}
