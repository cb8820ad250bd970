package masterymodels

import com.airbnb.epoxy.EpoxyModel

/** The mastery screen's tricks and its shuffle button, shown when [visible]. */
class MasteryUiModel(
    val visible: Boolean,
    val buttonText: String,
    val models: List<EpoxyModel<*>>,
) {
    var shuffleClick: (() -> Unit)? = null
}
