package items

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.selvenex.progress.ui.widget.DifficultyProgressBarWidget
import com.selvenex.yury.rollertutor.R
import mc.ProgressUi

/** Epoxy model of a category's progress card: title, done of total and a bar per difficulty. */
class ProgressCardItem : EpoxyModel<View>() {

    private lateinit var model: ProgressUi.CategoryCard

    override fun getDefaultLayout() = R.layout.item_progress_card

    fun withId(id: String): ProgressCardItem {
        id(id)
        return this
    }

    fun withModel(model: ProgressUi.CategoryCard): ProgressCardItem {
        this.model = model
        return this
    }

    // The model is part of equality, so that Epoxy's diff rebinds an item whose content changed.
    override fun equals(other: Any?) = other is ProgressCardItem && super.equals(other) && model == other.model

    override fun hashCode() = 31 * super.hashCode() + model.hashCode()

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.progress_card_title).text = model.title
        view.findViewById<TextView>(R.id.progress_card_counter).text = model.counter
        val bars = view.findViewById<LinearLayout>(R.id.progress_card_bars)
        bars.removeAllViews()
        model.bars.forEach { bar -> bars.addView(DifficultyProgressBarWidget(view.context).apply { bindModel(bar) }) }
        view.setOnClickListener { model.onClick() }
    }
}
