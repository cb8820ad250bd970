/*
 * Turns catalogue tricks into list items and then into Epoxy models. TrickListMapper marks each
 * trick as locked, done or recommended and wires its click to a listener. TrickListWidgetMapper
 * wraps each item in a card under a difficulty header with a stable id, and puts a count title
 * first for search results. TrickCategoryUiMapper gives a category its display string.
 */
package r6

import mappers.difficultyImage
import mappers.difficultyTitle
import com.airbnb.epoxy.EpoxyModel
import com.selvenex.domain.model.prediction.PredictionListEntity
import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.domain.model.trick.TrickProperty
import a7.TitleWidget
import a7.TitledTrickWidget
import e7.TrickCardModel
import javax.inject.Inject
import resources.ResourceWrapper
import s6.TrickCategoryUiModel
import s6.TrickUiModel
import trickmappers.TrickCategoryStringMapper
import za.TrickPlurals

/** The category's tricks as list items: done, recommended, and locked when pro tricks are not available. */
class TrickListMapper @Inject constructor() {

    /**
     * The item's click lambda reads this field when tapped, so a listener set after map still
     * receives the clicks; until one is set, taps do nothing.
     */
    private var onTrickClick: (TrickUiModel) -> Unit = {}

    fun setOnTrickClickListener(listener: (TrickUiModel) -> Unit) {
        onTrickClick = listener
    }

    /**
     * An item is locked only when pro tricks are unavailable and the trick has the PRO property.
     * With areTricksAvailable false, a PRO trick is locked and a free one is not; with it true,
     * nothing is locked.
     */
    fun map(tricks: List<DetailedTrickEntity>, doneTricks: List<Long>, predictions: PredictionListEntity, areTricksAvailable: Boolean): List<TrickUiModel> {
        val recommended = predictions.predictionItems.map { it.prediction.id }.toSet()
        return tricks.map { trick ->
            TrickUiModel(trick, !areTricksAvailable && TrickProperty.PRO in trick.properties, trick.id in doneTricks, trick.id in recommended)
                .apply { clickAction = { onTrickClick(this) } }
        }
    }
}

/** List items as cards under their difficulty; a search's results start with their count. */
class TrickListWidgetMapper @Inject constructor(private val resourceWrapper: ResourceWrapper) {

    fun map(tricks: List<TrickUiModel>, searchActive: Boolean = false): List<EpoxyModel<*>> {
        val cards = tricks.map { trick ->
            val card = TrickCardModel(trick.name, trick.entity.subtitle?.getCurrentLanguage(), difficultyImage(trick.difficulty), trick.isRecommended) { trick.clickAction() }
            TitledTrickWidget(TitledTrickWidget.Header(resourceWrapper.getString(difficultyTitle(trick.difficulty))), card).id("trick-${trick.id}")
        }
        // A search with 3 results gives the title "3" plus the plural word, then the three cards;
        // an empty search or a normal list gets no title.
        if (!searchActive || tricks.isEmpty()) return cards
        return listOf(TitleWidget("${tricks.size} ${resourceWrapper.getPlural(TrickPlurals.TRICKS_COUNT, tricks.size)}").id("search-title")) + cards
    }
}

class TrickCategoryUiMapper @Inject constructor(private val trickCategoryStringMapper: TrickCategoryStringMapper) {
    fun map(category: TrickCategory) = TrickCategoryUiModel(trickCategoryStringMapper.map(category))
}
