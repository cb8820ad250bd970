/*
 * Hosts the CityNotSet composable inside a classic View by keeping the model in a Compose state.
 */
package com.selvenex.dashboard.maps.ui.widget.compose

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import citymodel.CityNotSetUiModel
import cityui.CityNotSet

internal class CityNotSetCardView(context: Context, attrs: AttributeSet?) :
    AbstractComposeView(context, attrs) {
    /**
     * Starts from the empty model, and every assignment to uiModel replaces this state's value, so
     * Content recomposes with the new model.
     */
    private val uiModelState = mutableStateOf(CityNotSetUiModel.empty())

    var uiModel: CityNotSetUiModel
        set(value) {
            uiModelState.value = value
        }
        get() = uiModelState.value

    @Composable
    override fun Content() {
        CityNotSet(uiModel = uiModel)
    }
}
