package model

import com.selvenex.domain.model.trick.DetailedTrickEntity

/** A trick as a list shows it: the trick and whether it is locked for the user. */
data class Trick(
    val entity: DetailedTrickEntity,
    val isLocked: Boolean,
) {
    val id: Long get() = entity.id
}
