/*
 * Builds a FrameLayout that inflates widget_pro_label into itself once, at construction. Clipping
 * is turned off so the label's children can draw beyond this frame's bounds and padding.
 */
package com.selvenex.ui.kit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import uikit.R

class ProLabelWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(getContext(), R.layout.widget_pro_label, this)
        clipChildren = false
        clipToPadding = false
    }
}
