package mappers

import com.airbnb.epoxy.EpoxyModel
import com.selvenex.baseui.widget.TrickCardWidget
import com.selvenex.yury.rollertutor.R
import e7.TrickCardModel
import javax.inject.Inject

/** The list cards as epoxy widgets, one trick card each, keyed by trick id. */
class TrickListWidgetMapper @Inject constructor() {

    fun map(models: List<TrickUiModel>): List<EpoxyModel<*>> =
        models.map { TrickCardWidgetModel(it.card).id("trick-${it.trick.id}") }
}

class TrickCardWidgetModel(private val card: TrickCardModel) : EpoxyModel<TrickCardWidget>() {
    override fun getDefaultLayout() = R.layout.item_trick_recommendation
    override fun bind(view: TrickCardWidget) = view.bind(card)
}
