/*
 * Holds the trick detail screen's mappers; each turns the domain trick or its mastery record into
 * one part of the screen and keeps no state between calls.
 */
package mappers

import actions.DetailedTrickActionItem
import com.selvenex.domain.model.mastery.TrickCompletionModel
import com.selvenex.domain.model.mastery.TrickCompletionState
import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.domain.model.trick.TrickProperty
import com.selvenex.trick.detail.R
import java.text.DateFormat
import java.util.Date
import javax.inject.Inject
import model.DetailedTrickAction
import model.RelatedTrickUiModel
import model.RepetitionsUiModel
import model.TrickTitleUiModel
import model.TrickUiModel
import models.BottomButtonsModel
import resources.ResourceWrapper
import trickmodel.VideoItem

class TrickMapper @Inject constructor(private val resourceWrapper: ResourceWrapper) {

    fun mapTrick(trick: DetailedTrickEntity): TrickUiModel {
        // Hidden videos are dropped and the rest ordered by sortOrder; the same url value fills
        // both the watch and the preview URL formats.
        val videos = trick.videos.filter { it.visible }.sortedBy { it.sortOrder }.map {
            VideoItem(
                it.url,
                resourceWrapper.getString(R.string.youtube_watch_url).format(it.url),
                it.source,
                resourceWrapper.getString(R.string.youtube_preview_url).format(it.url)
            )
        }
        // The first video in that order is the preselected one, null when none is visible; the
        // last two flags tell whether the properties hold HAS_RELATED and SCHEMATIC.
        return TrickUiModel(
            trick.id, trick.title, trick.category, trick.difficulty, trick.descriptionSource, trick.tags, videos,
            videos.firstOrNull(), TrickProperty.HAS_RELATED in trick.properties, TrickProperty.SCHEMATIC in trick.properties
        )
    }
}

class RelatedTrickMapper @Inject constructor() {
    fun mapRelatedTricks(tricks: List<DetailedTrickEntity>) = tricks.map { RelatedTrickUiModel(it.id, it.title) }
}

class TrickShareUiMapper @Inject constructor(private val resourceWrapper: ResourceWrapper) {
    /**
     * The share format takes the name first and the link second.
     */
    fun mapShareText(name: String, link: String) = resourceWrapper.getString(R.string.trick_share_text).format(name, link)
}

class TrickTitleUiMapper @Inject constructor() {
    /**
     * Difficulty is passed as its enum constant name, not as a localized text.
     */
    fun mapTitle(trick: DetailedTrickEntity, isLearn: Boolean, isRecommended: Boolean) =
        TrickTitleUiModel(trick.title, trick.difficulty.name, isLearn, isRecommended)
}

/**
 * The menu keeps the order listed in mapActions; an entry whose condition fails becomes null and
 * listOfNotNull drops it, e.g. a trick that is not learned, in a release build, gets five actions
 * with a schematic and four without.
 */
class TrickActionsUiMapper @Inject constructor() {

    /** Forget only for a done trick, schematic only where the trick has one, the database link only in debug. */
    fun mapActions(trick: DetailedTrickEntity, isLearn: Boolean, isDebug: Boolean): List<DetailedTrickActionItem> =
        listOfNotNull(
            DetailedTrickActionItem(DetailedTrickAction.AddToList, R.string.trick_action_save),
            DetailedTrickActionItem(DetailedTrickAction.Schematic, R.string.trick_action_schematic)
                .takeIf { TrickProperty.SCHEMATIC in trick.properties },
            DetailedTrickActionItem(DetailedTrickAction.Share, R.string.trick_action_share),
            DetailedTrickActionItem(DetailedTrickAction.Sources, R.string.trick_action_sources),
            DetailedTrickActionItem(DetailedTrickAction.Forget, R.string.trick_action_forget).takeIf { isLearn },
            DetailedTrickActionItem(DetailedTrickAction.Help, R.string.trick_action_help),
            DetailedTrickActionItem(DetailedTrickAction.OpenInFirebase, R.string.trick_action_database).takeIf { isDebug },
        )
}

class BottomButtonsUiMapper @Inject constructor() {

    fun mapBottomButtons(trick: DetailedTrickEntity, mastery: TrickCompletionModel?): BottomButtonsModel {
        // Counts visible videos only, the same filter mapTrick applies.
        val videos = trick.videos.count { it.visible }
        // No mastery record, or any state other than the two below, gives the learn text with
        // true; NOT_REPEATABLE gives the done text with false.
        return when (mastery?.completionState) {
            TrickCompletionState.REPEATABLE -> BottomButtonsModel(R.string.trick_detail_repeat, true, videos)
            TrickCompletionState.NOT_REPEATABLE -> BottomButtonsModel(R.string.trick_detail_done, false, videos)
            else -> BottomButtonsModel(R.string.trick_detail_learn, true, videos)
        }
    }
}

class MasteryUiMapper @Inject constructor() {
    /**
     * Timestamps are sorted oldest first, read as epoch milliseconds and formatted in the default
     * date style of the device locale.
     */
    fun mapRepetitions(model: TrickCompletionModel) =
        RepetitionsUiModel(model.repetitions.sorted().map { DateFormat.getDateInstance().format(Date(it)) })
}
