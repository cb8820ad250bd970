package s6

import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.domain.model.trick.TrickProperty

/** A trick of the legacy list, with what its filters ask about it; a tap runs [clickAction]. */
data class TrickUiModel(
    val entity: DetailedTrickEntity,
    val isProLocked: Boolean,
    val isDone: Boolean,
    val isRecommended: Boolean,
) {
    val id get() = entity.id
    val name get() = entity.title
    val difficulty get() = entity.difficulty
    val videos get() = entity.videos
    val tags get() = entity.tags
    val hasDescription get() = entity.descriptionSource != null
    val hasRelatedTricks get() = TrickProperty.HAS_RELATED in entity.properties
    val hasSchematic get() = TrickProperty.SCHEMATIC in entity.properties

    var clickAction: () -> Unit = {}
}

/** A category's name as the list's toolbar shows it. */
class TrickCategoryUiModel(private val title: String) {
    fun title() = title
}
