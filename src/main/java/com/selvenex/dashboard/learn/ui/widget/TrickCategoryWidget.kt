/*
 * A custom FrameLayout that inflates its own card layout in init, then, on each bind call, sets
 * the title, picks a drawable for the model's trick category and makes card clicks pass that
 * category to the model's optional onClick callback.
 */
package com.selvenex.dashboard.learn.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.ui.kit.widget.UiKitCardView
import learnres.R
import uimodel.TrickCategoryModel
import viewext.setClickListener

class TrickCategoryWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.widget_trick_category, this)
        // Clipping is off for both children and padding, so inflated children may draw outside
        // this layout's bounds.
        clipChildren = false
        clipToPadding = false
    }

    fun bind(model: TrickCategoryModel) {
        findViewById<TextView>(R.id.title).text = model.title
        findViewById<UiKitCardView>(R.id.cardRoot).setClickListener {
            // onClick is nullable, so a model without a callback leaves the card clickable but
            // doing nothing.
            model.onClick?.invoke(model.category)
        }
        findViewById<ImageView>(R.id.image).setImageResource(
                when (model.category) {
                    TrickCategory.SLALOM -> R.drawable.ic_slalom
                    TrickCategory.SLIDES -> R.drawable.ic_slides
                    TrickCategory.JUMPS -> R.drawable.ic_jumps
                    // UNDEFINED has no icon of its own and reuses the slalom drawable.
                    TrickCategory.UNDEFINED -> R.drawable.ic_slalom
                }
        )
    }

}
