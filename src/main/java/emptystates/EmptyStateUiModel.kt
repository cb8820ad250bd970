package emptystates

/** Text of an empty list, with a button when [buttonText] is set; a tap runs [onClick]. */
data class EmptyStateUiModel(
    val title: String,
    val message: String,
    val buttonText: String? = null,
) {
    var onClick: () -> Unit = {}
}
