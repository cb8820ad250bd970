package mc

import mappers.difficultyTitle
import android.graphics.Color
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.domain.model.trick.TrickCategoryProgressEntity
import com.selvenex.domain.model.trick.TrickDifficulty
import com.selvenex.yury.rollertutor.R
import config.ConfigRepository
import javax.inject.Inject
import nc.DifficultyProgressModel
import resources.ResourceWrapper

/** The cards of the progress screen, one per category, then the message link. */
class ProgressCardMapper @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
    private val configRepository: ConfigRepository,
) {

    private var trickCategoryClick: (TrickCategory) -> Unit = {}
    private var messageUrlClick: (String) -> Unit = {}

    fun onTrickCategoryClick(action: (TrickCategory) -> Unit) {
        trickCategoryClick = action
    }

    fun onMessageUrlClick(action: (String) -> Unit) {
        messageUrlClick = action
    }

    /** The [selectedCategory]'s card comes first. */
    fun mapProgresses(selectedCategory: TrickCategory?, progresses: List<TrickCategoryProgressEntity>): List<ProgressUi> {
        val cards = progresses.sortedByDescending { it.category == selectedCategory }.map { progress ->
            ProgressUi.CategoryCard(
                category = progress.category,
                title = resourceWrapper.getString(categoryTitle(progress.category)),
                counter = "${progress.doneTricks.size}/${progress.totalCategoryCount}",
                bars = TrickDifficulty.values().map { difficulty ->
                    DifficultyProgressModel(
                        title = resourceWrapper.getString(difficultyTitle(difficulty)),
                        completedCount = progress.doneTricks.count { it.difficulty == difficulty },
                        totalCount = progress.categoryCounters[difficulty] ?: 0,
                        color = difficultyColor(difficulty),
                    )
                },
                onClick = { trickCategoryClick(progress.category) },
            )
        }
        val uri = configRepository.getMessageUrl()
        return cards + ProgressUi.MessageLink(resourceWrapper.getString(R.string.progress_message_link), uri) { messageUrlClick(uri) }
    }

    private fun categoryTitle(category: TrickCategory) = when (category) {
        TrickCategory.SLALOM -> R.string.progress_category_slalom
        TrickCategory.SLIDES -> R.string.progress_category_slides
        TrickCategory.JUMPS -> R.string.progress_category_jumps
        TrickCategory.UNDEFINED -> R.string.progress_category_other
    }

    private fun difficultyColor(difficulty: TrickDifficulty) = when (difficulty) {
        TrickDifficulty.VERY_EASY -> Color.rgb(0x4C, 0xAF, 0x50)
        TrickDifficulty.EASY -> Color.rgb(0x8B, 0xC3, 0x4A)
        TrickDifficulty.MEDIUM -> Color.rgb(0xFF, 0xC1, 0x07)
        TrickDifficulty.HARD -> Color.rgb(0xFF, 0x98, 0x00)
        TrickDifficulty.VERY_HARD -> Color.rgb(0xF4, 0x43, 0x36)
    }
}
