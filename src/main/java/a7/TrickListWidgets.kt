package a7

import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.selvenex.baseui.widget.TrickCardWidget
import com.selvenex.yury.rollertutor.R
import e7.TrickCardModel

/** A trick card of the legacy list, under the title of its group. */
class TitledTrickWidget(val header: Header, private val card: TrickCardModel) : EpoxyModel<TrickCardWidget>() {
    class Header(val title: String)

    override fun getDefaultLayout() = R.layout.item_trick_recommendation
    override fun bind(view: TrickCardWidget) = view.bind(card)
}

/** A title line of the legacy list. */
class TitleWidget(val title: String) : EpoxyModel<TextView>() {
    override fun getDefaultLayout() = R.layout.item_list_title
    override fun bind(view: TextView) {
        view.text = title
    }

    override fun equals(other: Any?) = other is TitleWidget && super.equals(other) && title == other.title
    override fun hashCode() = 31 * super.hashCode() + title.hashCode()
}
