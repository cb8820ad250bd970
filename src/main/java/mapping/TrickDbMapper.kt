/*
 * Converts tricks both ways: toDbWrapper splits a remote trick into its trick row, its video and
 * tag rows and the rows linking it to related tricks and tags, while toEntity rebuilds the domain
 * trick from a loaded row with its joined videos and tags. Multi-language texts are copied field
 * by field in each direction.
 */
package mapping

import com.selvenex.data.model.trick.db.MultiStringDbModel
import com.selvenex.data.model.trick.db.TagDbModel
import com.selvenex.data.model.trick.db.TrickDbModel
import com.selvenex.data.model.trick.db.VideoDbModel
import com.selvenex.data.model.trick.db.relations.TrickToSaveWrapper
import com.selvenex.data.model.trick.db.relations.TrickToTagsRelation
import com.selvenex.data.model.trick.db.relations.TrickWithVideosAndTags
import com.selvenex.data.model.trick.db.relations.TwoTricksRelation
import com.selvenex.data.model.trick.firebase.TrickModel
import com.selvenex.domain.model.internationalization.MultiString
import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.domain.model.trick.Tag
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.domain.model.trick.TrickDifficulty
import com.selvenex.domain.model.trick.TrickProperty
import com.selvenex.domain.model.trick.Video
import javax.inject.Inject

/**
 * Maps a stored trick to its Room rows and Room rows to the domain trick. Unknown category and
 * property names read as UNDEFINED.
 */
class TrickDbMapper @Inject constructor() {

    fun toDbWrapper(trick: TrickModel): TrickToSaveWrapper {
        // Difficulty parsing is left to TrickDifficulty.fromString; each unknown property name
        // maps to its own UNDEFINED, so two unknown names give two entries.
        val trickModel = TrickDbModel(
            id = trick.id,
            title = trick.title,
            subtitle = trick.subtitle?.let { toDb(it) },
            sortOrder = trick.sortOrder,
            difficulty = TrickDifficulty.fromString(trick.difficulty),
            category = TrickCategory.values().find { it.name == trick.category } ?: TrickCategory.UNDEFINED,
            properties = trick.properties.map { name ->
                TrickProperty.values().find { it.name == name } ?: TrickProperty.UNDEFINED
            },
            descriptionSource = trick.descriptionSource
        )
        // Videos carry trick.id as their parent key; every tag gives both a tag row and a
        // trick-to-tag row, and each related id gives a pair with this trick first.
        return TrickToSaveWrapper(
            trickModel = trickModel,
            videos = trick.videos.map { VideoDbModel(it.url, trick.id, it.source, it.visible, it.skipValue, it.sortOrder) },
            tags = trick.tags.map { TagDbModel(it.id, toDb(it.tag)) },
            trickRelatedRelations = trick.relatedTricks.map { TwoTricksRelation(trick.id, it) },
            trickToTagsRelations = trick.tags.map { TrickToTagsRelation(trick.id, it.id) }
        )
    }

    /**
     * Scalar fields come from the trick row through with; videos keep their loaded order and are
     * not filtered by visibility here.
     */
    fun toEntity(trick: TrickWithVideosAndTags): DetailedTrickEntity = with(trick.trickEntity) {
        DetailedTrickEntity(
            id = id,
            title = title,
            subtitle = subtitle?.let { toDomain(it) },
            sortOrder = sortOrder,
            difficulty = difficulty,
            category = category,
            properties = properties,
            descriptionSource = descriptionSource,
            tags = trick.tags.map { Tag(it.id, toDomain(it.tag)) },
            videos = trick.videos.map { Video(it.url, it.source, it.visible, it.skipValue, it.sortOrder) }
        )
    }

    private fun toDb(text: MultiString) = MultiStringDbModel(en = text.en, ru = text.ru, es = text.es, pt = text.pt)

    /**
     * MultiString is built by position, so its parameters must run en, ru, es, pt; no other
     * language is carried.
     */
    private fun toDomain(text: MultiStringDbModel) = MultiString(text.en, text.ru, text.es, text.pt)
}
