package mappers

import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.domain.model.trick.TrickProperty
import e7.TrickCardModel
import javax.inject.Inject
import model.Trick

/** A list's trick: its card and the trick it shows. */
data class TrickUiModel(val trick: Trick, val card: TrickCardModel)

/**
 * Turns tricks into list cards: a trick among [map]'s recommended ids is marked, a pro trick is
 * locked for a non-pro user, a query keeps the tricks whose title holds it (case and hyphens
 * ignored). A tapped card goes to the trick click listener.
 */
class TrickListUiMapper @Inject constructor() {

    private var onTrickClick: (Trick) -> Unit = {}

    fun setOnTrickClickListener(listener: (Trick) -> Unit) {
        onTrickClick = listener
    }

    fun map(tricks: List<DetailedTrickEntity>, recommendedIds: List<Long>, query: String?, isPro: Boolean): List<TrickUiModel> =
        tricks.filter { query == null || normalize(it.title).contains(normalize(query)) }.map { entity ->
            val trick = Trick(entity, isLocked = !isPro && TrickProperty.PRO in entity.properties)
            TrickUiModel(
                trick,
                TrickCardModel(
                    title = entity.title,
                    subtitle = entity.subtitle?.getCurrentLanguage(),
                    difficultyImageRes = difficultyImage(entity.difficulty),
                    showRecommendation = entity.id in recommendedIds,
                    onClick = { onTrickClick(trick) },
                )
            )
        }

    /** One trick's card, as the pro-locked trick sheet shows it. */
    fun mapToTrickUi(trick: DetailedTrickEntity): TrickCardModel = map(listOf(trick), emptyList(), null, false).single().card

    private fun normalize(text: String) = text.replace("-", "").lowercase()
}
