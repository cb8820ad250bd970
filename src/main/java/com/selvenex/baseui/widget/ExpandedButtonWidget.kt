/*
 * Frame container that applies the expanded button style when it is constructed, then fills its
 * title, subtitle, chevron and icon from a model in bind. The model's color scheme picks three
 * color resources: one shared by the chevron and icon tints, and one each for the title and
 * subtitle text. bind looks its child views up by id on every call, so it can run again to rebind
 * with a new model.
 */
package com.selvenex.baseui.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

import res.Colors
import res.Drawables
import res.Ids
import res.Layouts

import model.ColorScheme
import model.ExpandedButtonModel

import extensions.applyWidgetStyle
import extensions.isVisible
import extensions.onClick
import extensions.textColor

class ExpandedButtonWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        applyWidgetStyle(Layouts.widgetExpandedButton)
        isClickable = true
        isFocusable = true
        // The selectable foreground drawable is set only on API 23 and later; older devices stay
        // clickable and focusable but get no foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            foreground = ContextCompat.getDrawable(context, Drawables.selectableForeground)
        }
    }

    fun bind(model: ExpandedButtonModel) {
        // Tint of the chevron and the icon
        val titleColor =
            when (model.colorScheme) {
                ColorScheme.LIGHT -> Colors.lightPrimary
                ColorScheme.DARK -> Colors.darkIcon
            }

        // Text color of the title
        val subtitleColor =
            when (model.colorScheme) {
                ColorScheme.LIGHT -> Colors.lightPrimary
                ColorScheme.DARK -> Colors.darkTitle
            }

        // Text color of the subtitle
        val textColor =
            when (model.colorScheme) {
                ColorScheme.LIGHT -> Colors.lightSecondary
                ColorScheme.DARK -> Colors.darkSubtitle
            }
        findViewById<TextView>(Ids.optionTitle).apply {
            text = model.title
            textColor(subtitleColor)
        }

        findViewById<TextView>(Ids.optionSubtitle).apply {
            text = model.subtitle
            textColor(textColor)
        }

        findViewById<ImageView>(Ids.optionChevron).apply {
            isVisible(model.showChevron)
            setColorFilter(ContextCompat.getColor(context, titleColor))
        }

        findViewById<ImageView>(Ids.optionIcon).apply {
            setImageResource(model.iconRes)
            setColorFilter(ContextCompat.getColor(context, titleColor))
        }
        // A null callback makes a click do nothing, and the lambda reads the model passed to this
        // call.
        onClick { model.onClick?.invoke() }
    }
}
