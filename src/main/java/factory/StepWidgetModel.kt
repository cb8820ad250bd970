/*
 * Epoxy models for onboarding. One is a step card that shows a button only when an action is given
 * for it. The other is a category row that shows whether it is selected. Both resolve string
 * resources and set click listeners each time they are bound.
 */
package factory

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.selvenex.yury.rollertutor.R
import extensions.setVisible

/** An onboarding card: a title, a text and up to two buttons. */
class StepWidgetModel(
    private val title: Int,
    private val text: Int,
    private val primaryAction: Pair<Int, () -> Unit>? = null,
    private val secondaryAction: Pair<Int, () -> Unit>? = null,
) : EpoxyModel<View>() {

    override fun getDefaultLayout() = R.layout.item_onboarding_step

    /**
     * title and text are string resource ids, resolved by setText.
     */
    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.step_title).setText(title)
        view.findViewById<TextView>(R.id.step_text).setText(text)
        bindAction(view.findViewById(R.id.primary_button), primaryAction)
        bindAction(view.findViewById(R.id.secondary_button), secondaryAction)
    }

    /**
     * A null action hides the button. Otherwise the button shows the pair's label, and a tap runs
     * its lambda.
     */
    private fun bindAction(button: TextView, action: Pair<Int, () -> Unit>?) {
        button.setVisible(action != null)
        action?.let { (label, onClick) ->
            button.setText(label)
            button.setOnClickListener { onClick() }
        }
    }
}

/** One trick category to choose, marked when it is the chosen one. */
class CategoryOptionModel(
    private val title: Int,
    private val selected: Boolean,
    private val onClick: () -> Unit,
) : EpoxyModel<TextView>() {

    override fun getDefaultLayout() = R.layout.item_onboarding_category

    /**
     * The layout's root is the TextView itself, so the view is bound directly.
     */
    override fun bind(view: TextView) {
        view.setText(title)
        // Marks the chosen category, for example when its value equals the step's
        // selectedCategory.
        view.isSelected = selected
        view.setOnClickListener { onClick() }
    }
}
