/*
 * Epoxy model that holds a recommendation UI model. When Epoxy binds it to a card widget, it turns
 * the model into a TrickCardModel with the recommendation mark always on. bind(model) must run
 * before the view is bound.
 */
package trickwidget

import com.airbnb.epoxy.EpoxyModel
import com.selvenex.baseui.widget.TrickCardWidget
import com.selvenex.yury.rollertutor.R
import e7.TrickCardModel
import recommendationmodels.TrickRecommendationUiModel

/** Epoxy model of a recommended trick, shown as a trick card with the recommendation mark. */
class TrickRecommendationWidgetModel : EpoxyModel<TrickCardWidget>() {

    /**
     * If a view is bound before bind(model) has run, this lateinit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var model: TrickRecommendationUiModel

    override fun getDefaultLayout() = R.layout.item_trick_recommendation

    /**
     * Overridden to return this type, so id(...) can chain straight into bind(model).
     */
    override fun id(id: CharSequence?): TrickRecommendationWidgetModel {
        super.id(id)
        return this
    }

    fun bind(model: TrickRecommendationUiModel): TrickRecommendationWidgetModel {
        this.model = model
        return this
    }

    override fun bind(view: TrickCardWidget) {
        view.bind(
            TrickCardModel(
                title = model.title,
                subtitle = model.subtitle,
                difficultyImageRes = model.difficultyImageRes,
                showRecommendation = true,
                onClick = { model.onClick() },
            )
        )
    }
}
