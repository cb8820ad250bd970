/*
 * Draws the card under the places map and picks its body by the runtime type of placesInfo. A
 * CityInfoState gives a message with one text button, and a PlaceMarkersUiModel gives a
 * horizontally scrolling row of place cards. The city name heads the card only when it is known.
 */
package widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import components.AppCard
import components.ClickableCard
import placesinfo.CityInfoState
import placesinfo.PlacesInfo
import uimodels.PlaceMarkersUiModel

/** The card under the places map: the city in view, then its place cards or a message with an action. */
@Composable
fun CityInfoCard(cityName: String?, placesInfo: PlacesInfo) {
    AppCard(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
        Column(modifier = Modifier.padding(12.dp)) {
            // A null name drops the heading, so the body moves up to the top of the card.
            if (cityName != null) Text(cityName, fontWeight = FontWeight.Bold)
            // Any other kind of PlacesInfo draws nothing below the heading.
            when (placesInfo) {
                is CityInfoState -> Row {
                    Text(placesInfo.message, modifier = Modifier.padding(top = 12.dp))
                    // The button is shown even when onActionClick is null, and tapping it then
                    // does nothing.
                    TextButton(onClick = { placesInfo.onActionClick?.invoke() }) { Text(placesInfo.actionTitle) }
                }
                is PlaceMarkersUiModel -> LazyRow {
                    // A card's click first reports its index to onItemSelected, if that is set,
                    // and then runs the card's own action with its id and place type.
                    itemsIndexed(placesInfo.placeCards) { index, card ->
                        ClickableCard(
                            modifier = Modifier.width(200.dp).padding(4.dp),
                            onClick = {
                                placesInfo.onItemSelected?.invoke(index)
                                card.clickAction(card.id, card.placeType)
                            },
                            enabled = true,
                        ) {
                            Column(modifier = Modifier.padding(8.dp)) {
                                Text(card.title, fontWeight = FontWeight.Bold)
                                // Long descriptions are cut after two lines.
                                Text(card.description, maxLines = 2)
                            }
                        }
                    }
                }
            }
        }
    }
}
