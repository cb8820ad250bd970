package articlelistview

/** One article of the list, with what a click on it does. */
class ArticleUiModel(
    val id: Long,
    val title: String,
    val subtitle: String,
) {
    var onArticleClick: (Long) -> Unit = {}
        private set

    fun setOnArticleClick(listener: (Long) -> Unit) {
        onArticleClick = listener
    }
}
