package items

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.selvenex.yury.rollertutor.R
import mc.ProgressUi

/** Epoxy model of the message link under the progress cards. */
class ProgressMessageItem : EpoxyModel<View>() {

    private lateinit var model: ProgressUi.MessageLink

    override fun getDefaultLayout() = R.layout.item_progress_message

    fun withId(id: String): ProgressMessageItem {
        id(id)
        return this
    }

    fun withModel(model: ProgressUi.MessageLink): ProgressMessageItem {
        this.model = model
        return this
    }

    // The model is part of equality, so that Epoxy's diff rebinds an item whose content changed.
    override fun equals(other: Any?) = other is ProgressMessageItem && super.equals(other) && model == other.model

    override fun hashCode() = 31 * super.hashCode() + model.hashCode()

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.progress_message_link).text = model.text
        view.setOnClickListener { model.onClick() }
    }
}
