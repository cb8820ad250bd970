/*
 * Hosts the LegendButton composable in a view hierarchy.
 */
package com.selvenex.map.places.ui.widget.compose

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import widgets.LegendButton

class LegendButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * This is a plain field, not Compose state, so assigning it does not trigger recomposition by
     * itself; Content passes whatever value the field holds when it runs.
     */
    var onClick: (() -> Unit)? = null

    @Suppress("FunctionName")
    @Composable
    override fun Content() {
        LegendButton(onClick)
    }
}
