/*
 * Frame container that applies the card info widget style once when it is constructed and adds no
 * further methods.
 */
package com.selvenex.baseui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import res.Layouts

import extensions.applyWidgetStyle

class CardInfoWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        applyWidgetStyle(Layouts.widgetCardInfo)
        // Turning off both clip flags lets children draw past this view's bounds and into its
        // padding.
        clipChildren = false
        clipToPadding = false
    }

}
