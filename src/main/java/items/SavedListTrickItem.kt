package items

import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.selvenex.baseui.widget.TrickCardWidget
import com.selvenex.yury.rollertutor.R
import e7.TrickCardModel
import models.SavedListTrickUiModel

/** Epoxy model of a saved list's trick: a trick card; a tap opens it, a long press asks to remove it. */
class SavedListTrickItem(
    private val model: SavedListTrickUiModel,
    private val onClick: (SavedListTrickUiModel) -> Unit,
    private val onLongClick: (SavedListTrickUiModel) -> Boolean,
) : EpoxyModel<TrickCardWidget>() {

    init {
        id(model.id)
    }

    override fun getDefaultLayout() = R.layout.item_trick_recommendation

    override fun equals(other: Any?) = other is SavedListTrickItem && super.equals(other) && model == other.model

    override fun hashCode() = 31 * super.hashCode() + model.hashCode()

    override fun bind(view: TrickCardWidget) {
        view.bind(TrickCardModel(model.title, null, model.difficultyImageRes, false) { onClick(model) })
        view.findViewById<View>(R.id.trickCard).setOnLongClickListener { onLongClick(model) }
    }
}
