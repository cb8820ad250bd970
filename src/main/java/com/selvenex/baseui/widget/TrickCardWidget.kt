/*
 * Shows a card, inflated from a layout, with a difficulty image, a title, an optional subtitle and
 * a recommendation icon. bind copies those fields from a TrickCardModel and wires a click on the
 * inner card view. The click passes the same model back to the model's own callback. The class is
 * open, so subclasses can build on it.
 */
package com.selvenex.baseui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import e7.TrickCardModel
import extensions.onClick
import extensions.setVisible
import h7.bindView
import h7.inflateInto
import h7.setOptionalText
import z6.LayoutIds
import z6.ViewIds

open class TrickCardWidget @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attributeSet,
    defStyleAttr
) {

    private val cardTrickRecommendationIcon by bindView<ImageView>(ViewIds.cardTrickRecommendationIcon)
    private val difficultyImage by bindView<ImageView>(ViewIds.difficultyImage)
    private val trickCard by bindView<View>(ViewIds.trickCard)
    private val trickSubtitle by bindView<TextView>(ViewIds.trickSubtitle)
    private val trickTitle by bindView<TextView>(ViewIds.trickTitle)

    init {
        inflateInto(LayoutIds.trickCardWidget)

        // Turning clipping off lets children draw outside this frame's bounds and into its
        // padding.
        clipChildren = false
        clipToPadding = false
    }

    fun bind(model: TrickCardModel) {
        difficultyImage.setImageResource(model.difficultyImageRes)
        trickTitle.text = model.title
        trickSubtitle.setOptionalText(model.subtitle)
        cardTrickRecommendationIcon.setVisible(model.showRecommendation)
        // The click is set on the inner card view, not on the whole widget. A null onClick makes
        // the click do nothing.
        trickCard.onClick {
            model.onClick?.invoke(model)
        }
    }

}
