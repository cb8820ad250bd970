package masterymappers

import com.selvenex.domain.model.mastery.MasteryDomainModel
import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import mappers.TrickListUiMapper
import mappers.TrickListWidgetMapper
import masterymodels.MasteryUiModel
import resources.ResourceWrapper

/** The tricks to repeat as trick cards, in the model's order; a tapped card goes to the trick click listener. */
class MasteryScreenUiMapper @Inject constructor(
    private val trickListUiMapper: TrickListUiMapper,
    private val trickListWidgetMapper: TrickListWidgetMapper,
    private val resourceWrapper: ResourceWrapper,
) {

    fun setOnTrickClick(listener: (DetailedTrickEntity) -> Unit) {
        trickListUiMapper.setOnTrickClickListener { listener(it.entity) }
    }

    // Done tricks are never shown locked.
    fun map(model: MasteryDomainModel): MasteryUiModel = MasteryUiModel(
        visible = model.hasShuffle,
        buttonText = resourceWrapper.getString(R.string.mastery_shuffle),
        models = trickListWidgetMapper.map(trickListUiMapper.map(model.tricks, emptyList(), null, isPro = true)),
    )
}
