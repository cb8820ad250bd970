/*
 * Wraps the CityInfoCard composable in a classic Android view so that layouts and view code can
 * host it. Both public properties write into Compose state holders, so setting either one after
 * the view is attached makes Content read the new value and recompose the card.
 */
package com.selvenex.map.places.ui.widget.compose

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import placesinfo.DefaultPlacesInfo
import placesinfo.PlacesInfo
import widgets.CityInfoCard

class CityInfoCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs) {

    /**
     * Starts as null, so the card first renders without a city until a name is set.
     */
    private val cityNameState = mutableStateOf<String?>(null)

    private val placesInfoState = mutableStateOf<PlacesInfo>(DefaultPlacesInfo)

    var cityName: String?
        get() = cityNameState.value
        set(value) {
            cityNameState.value = value
        }

    var placesInfo: PlacesInfo
        get() = placesInfoState.value
        set(value) {
            placesInfoState.value = value
        }

    @Suppress("FunctionName")
    @Composable
    override fun Content() {
        CityInfoCard(cityName, placesInfo)
    }
}
