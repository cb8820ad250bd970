/*
 * Collects trick detail data as an immutable snapshot. Builder holds the current snapshot, and
 * each setter replaces it with a copy that differs in one field, so any field never set keeps its
 * default: null trick and mastery, an empty description, no related tricks, not recommended and no
 * ad unit. build returns the latest snapshot.
 */
package com.selvenex.trick.detail.ui.screen

import com.selvenex.domain.model.mastery.TrickCompletionModel
import com.selvenex.domain.model.trick.DetailedTrickEntity
import description.DescriptionUiModel
import model.RelatedTrickUiModel

/** What trick detail's loaders have delivered so far; each loader sets its field through a [Builder]. */
internal data class TrickDataCollector(
    val trick: DetailedTrickEntity? = null,
    val mastery: TrickCompletionModel? = null,
    val description: DescriptionUiModel = DescriptionUiModel("", null, false),
    val relatedTricks: List<RelatedTrickUiModel> = emptyList(),
    val isRecommended: Boolean = false,
    val adUnitId: String? = null,
) {

    /**
     * Setters may be called in any order, and a later call for the same field overwrites the
     * earlier one; setTrick(t) then setRecommended(true) builds a value with both set.
     */
    class Builder(private var value: TrickDataCollector) {
        fun setTrick(trick: DetailedTrickEntity) { value = value.copy(trick = trick) }
        fun setMastery(mastery: TrickCompletionModel) { value = value.copy(mastery = mastery) }
        fun setDescription(description: DescriptionUiModel) { value = value.copy(description = description) }
        fun setRelatedTricks(relatedTricks: List<RelatedTrickUiModel>) { value = value.copy(relatedTricks = relatedTricks) }
        fun setRecommended(recommended: Boolean) { value = value.copy(isRecommended = recommended) }
        fun setAdUnitId(adUnitId: String?) { value = value.copy(adUnitId = adUnitId) }
        fun build() = value
    }
}
