package mc

import com.selvenex.domain.model.trick.TrickCategory
import nc.DifficultyProgressModel

/** An item of the progress screen. */
sealed class ProgressUi {

    /** A category's card: done of total, a bar per difficulty; a click opens the category. */
    data class CategoryCard(
        val category: TrickCategory,
        val title: String,
        val counter: String,
        val bars: List<DifficultyProgressModel>,
        val onClick: () -> Unit,
    ) : ProgressUi()

    /** The message link under the cards. */
    data class MessageLink(
        val text: String,
        val uri: String,
        val onClick: () -> Unit,
    ) : ProgressUi()
}
