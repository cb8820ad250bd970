/*
 * A text row Epoxy model, the Sources view contract and its Moxy view state. Each showModels call
 * is wrapped in an AddToEndSingle command, so a re-attached view gets only the last list.
 */
package sources

import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.selvenex.trick.detail.R
import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

/** A one-line text row; a tap runs [onClick] when given. */
class TextRowModel(private val text: String, private val onClick: (() -> Unit)? = null) : EpoxyModel<TextView>() {

    override fun getDefaultLayout() = R.layout.item_text_row

    override fun bind(view: TextView) {
        view.text = text
        view.setOnClickListener(onClick?.let { click -> { _: android.view.View -> click() } })
        // setOnClickListener makes a view clickable even when given null. This line resets
        // clickability to match whether a click was given.
        view.isClickable = onClick != null
    }

    /**
     * onClick is left out of equals and hashCode. A row whose only change is its click lambda is
     * therefore not rebound by Epoxy.
     */
    override fun equals(other: Any?) = other is TextRowModel && other.text == text && super.equals(other)

    override fun hashCode() = 31 * super.hashCode() + text.hashCode()
}

interface SourcesView : MvpView {
    fun showModels(models: List<EpoxyModel<*>>)
}

// Moxy looks this class up by its name
class SourcesViewState : MvpViewState<SourcesView>(), SourcesView {
    override fun showModels(models: List<EpoxyModel<*>>) {
        val command = object : ViewCommand<SourcesView>("showModels", AddToEndSingleStrategy::class.java) {
            override fun apply(view: SourcesView) = view.showModels(models)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }
}
