package articlelistview

/** The list's toolbar: its title, its back and action clicks. */
class ArticleListToolbarUiModel(
    val title: String,
    val onBackClick: () -> Unit,
    val onActionClick: () -> Unit,
)
