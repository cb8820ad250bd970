package emptystates

/** Text of an empty list. */
data class EmptyStateUiModel(
    val title: String,
    val message: String,
)
