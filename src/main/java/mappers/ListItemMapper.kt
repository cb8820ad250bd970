/*
 * Turns dialog items into Epoxy rows that show each title and selected state; a tapped row calls
 * the one listener held in onItemClick with that item's id.
 */
package mappers

import android.widget.TextView
import com.airbnb.epoxy.SimpleEpoxyModel
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import screens.DialogItem

/** Builds the list dialog's rows; a tap reports the item's id. */
class ListItemMapper @Inject constructor() {

    /**
     * Read at tap time, so a listener set after mapItems still receives the taps.
     */
    private var onItemClick: (String) -> Unit = {}

    fun setOnItemClickListener(listener: (String) -> Unit) {
        onItemClick = listener
    }

    fun mapItems(items: List<DialogItem>): List<SimpleEpoxyModel> = items.map { item ->
        object : SimpleEpoxyModel(R.layout.item_dialog_list) {
            override fun bind(view: android.view.View) {
                super.bind(view)
                (view as TextView).text = item.title
                view.isSelected = item.selected
                view.setOnClickListener { onItemClick(item.id) }
            }
        }.apply { id(item.id) }
    }
}
