/*
 * An Android view that hosts Compose content and renders ButtonsContent for its current model. It
 * lets the buttons sit inside a classic view layout.
 */
package com.selvenex.trick.detail.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import components.ButtonsContent
import models.BottomButtonsModel

class BottomButtonsWidget(context: Context, attrs: AttributeSet?) : AbstractComposeView(context, attrs) {

    /**
     * The model is backed by Compose state, so assigning a new one recomposes Content. Until it is
     * set, it holds BottomButtonsModel.default().
     */
    var model: BottomButtonsModel by mutableStateOf(BottomButtonsModel.default())

    @Composable
    override fun Content() {
        ButtonsContent(model)
    }
}
