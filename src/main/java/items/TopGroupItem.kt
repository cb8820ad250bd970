/*
 * An Epoxy model that binds the Pro screen head's image and title from a TopGroupUiModel. Callers
 * chain withId and withModel, and the model must be set before Epoxy binds, as bind reads it.
 */
package items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.selvenex.yury.rollertutor.R
import uimodel.TopGroupUiModel

/** Epoxy model of the Pro screen's head. */
class TopGroupItem : EpoxyModel<View>() {

    private lateinit var model: TopGroupUiModel

    override fun getDefaultLayout() = R.layout.item_pro_top_group

    fun withId(id: Long): TopGroupItem {
        id(id)
        return this
    }

    fun withModel(model: TopGroupUiModel): TopGroupItem {
        this.model = model
        return this
    }

    override fun bind(view: View) {
        // model.image is used as a drawable resource id.
        view.findViewById<ImageView>(R.id.proTopGroupImage).setImageResource(model.image)
        view.findViewById<TextView>(R.id.proTopGroupTitle).text = model.title
    }
}
