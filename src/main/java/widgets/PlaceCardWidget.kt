/*
 * Builds a place card row for a widget list from a PlaceCardUiModel: inflates the card layout,
 * colours its strip, fills in the texts and routes taps to the model's clickAction.
 */
package widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selvenex.yury.rollertutor.R
import uimodels.PlaceCardUiModel

/** A place or shop card: title, description and distance; a tap opens the place. */
class PlaceCardWidget(private val model: PlaceCardUiModel) : BaseWidget() {

    override fun createView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_place_card, parent, false)
        // setBackgroundColor takes a colour int, so model.color is used as a colour value and not
        // as a resource id.
        view.findViewById<View>(R.id.place_card_color).setBackgroundColor(model.color)
        view.findViewById<TextView>(R.id.place_card_title).text = model.title
        view.findViewById<TextView>(R.id.place_card_description).text = model.description
        view.findViewById<TextView>(R.id.place_card_distance).text = model.distance
        // The tap passes both id and placeType, so the handler can tell what kind of place was
        // opened.
        view.setOnClickListener { model.clickAction(model.id, model.placeType) }
        return view
    }
}
