package model

import com.selvenex.domain.model.trick.Tag
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.domain.model.trick.TrickDifficulty
import trickmodel.VideoItem

/** The trick as trick detail works with it. */
data class TrickUiModel(
    val id: Long,
    val name: String,
    val category: TrickCategory,
    val difficulty: TrickDifficulty,
    val source: String?,
    val tags: List<Tag>,
    val videos: List<VideoItem>,
    val mainVideo: VideoItem?,
    val hasRelatedTricks: Boolean,
    val hasSchematic: Boolean,
)

/** The actions of the trick's options row. */
enum class DetailedTrickAction { AddToList, Schematic, Share, Sources, Forget, OpenInFirebase, Help }

/** The title block: name, difficulty, and the done or recommended label with its action. */
class TrickTitleUiModel(val title: String, val difficulty: String, val isLearned: Boolean, val isRecommended: Boolean) {
    var masteryActionClick: () -> Unit = {}
    fun setOnMasteryActionClick(listener: () -> Unit) { masteryActionClick = listener }
}

class TagUiModel(val id: String, val name: String) {
    var tagClick: () -> Unit = {}
    fun setOnTagClick(listener: () -> Unit) { tagClick = listener }
}

class RelatedTrickUiModel(val id: Long, val title: String) {
    var trickClick: () -> Unit = {}
    fun setOnTrickClick(listener: () -> Unit) { trickClick = listener }
}

/** The dates the done trick was repeated on. */
class RepetitionsUiModel(val dates: List<String>) {
    var repetitionsClick: () -> Unit = {}
    fun setOnRepetitionsClick(listener: () -> Unit) { repetitionsClick = listener }
}
