/*
 * Epoxy model that shows an EmptyStateUiModel in item_empty_state. Call bind(model) before Epoxy
 * binds the view, or reading the lateinit field throws. Both id and bind return this, so calls
 * chain, as in id("x").bind(model).
 */
package emptystate

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.selvenex.yury.rollertutor.R
import emptystates.EmptyStateUiModel

/** Epoxy model of an empty list's title, message and optional button. */
class EmptyStateWidgetModel : EpoxyModel<View>() {

    /**
     * Set only through bind(model); it has no default.
     */
    private lateinit var model: EmptyStateUiModel

    override fun getDefaultLayout() = R.layout.item_empty_state

    /**
     * Overridden only so the return type stays EmptyStateWidgetModel for chaining.
     */
    override fun id(id: CharSequence?): EmptyStateWidgetModel {
        super.id(id)
        return this
    }

    fun bind(model: EmptyStateUiModel): EmptyStateWidgetModel {
        this.model = model
        return this
    }

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.emptyStateTitle).text = model.title
        view.findViewById<TextView>(R.id.emptyStateMessage).text = model.message
        // The button is hidden when buttonText is null; otherwise it is shown with that text.
        view.findViewById<Button>(R.id.emptyStateButton).apply {
            text = model.buttonText
            visibility = if (model.buttonText == null) View.GONE else View.VISIBLE
            // The listener reads the model field when the button is tapped, so it runs the onClick
            // set at that moment.
            setOnClickListener { model.onClick() }
        }
    }
}
