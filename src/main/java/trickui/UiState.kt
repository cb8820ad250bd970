package trickui

import actions.DetailedTrickActionItem
import description.DescriptionUiModel
import model.RelatedTrickUiModel
import model.RepetitionsUiModel
import model.TagUiModel
import model.TrickTitleUiModel
import models.BottomButtonsModel

/** What the trick detail sheet shows. */
sealed class UiState {

    object Loading : UiState()

    /** The trick; [adUnitId] is null when no ad is shown, [model] are the bottom buttons. */
    data class Content(
        val adUnitId: String?,
        val title: TrickTitleUiModel,
        val actions: List<DetailedTrickActionItem>,
        val model: BottomButtonsModel,
        val repetitions: RepetitionsUiModel?,
        val description: DescriptionUiModel,
        val relatedTricks: List<RelatedTrickUiModel>,
        val tags: List<TagUiModel>,
    ) : UiState()
}
