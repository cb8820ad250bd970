/*
 * Shows a horizontal label, inflated from a layout, made of optional prefix text and an icon. bind
 * shows the prefix only when it is non-null and routes clicks to the model's callback. When
 * animatePrefix is set, bind starts a chain: after the next layout, the prefix starts shifted
 * right by its own width and slides back with an overshoot after 2 s. When that slide ends, the
 * icon rotates through 0, 5, -5, 5 and back to 0 degrees after a 150 ms delay.
 */
package com.selvenex.baseui.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import e7.UpsellBannerModel
import h7.inflateInto
import h7.lazyView
import h7.setClickListener
import h7.setVisible
import w2.b_2
import z6.LayoutIds
import z6.ViewIds

class ExpandedProLabel @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    private val extendedLabelPrefix by lazyView<TextView>(ViewIds.extendedLabelPrefix)
    private val extendedLabelIcon by lazyView<ImageView>(ViewIds.extendedLabelIcon)

    init {
        inflateInto(LayoutIds.expandedProLabel)
        orientation = HORIZONTAL
    }

    fun bind(model: UpsellBannerModel) {
        // When the prefix is null the view is hidden, and its text is set to null as well.
        extendedLabelPrefix.setVisible(model.prefix != null)
        extendedLabelPrefix.text = model.prefix
        setClickListener {
            model.onClick?.invoke()
        }
        // Every bind with animatePrefix true registers a new layout listener, so the slide runs
        // again.
        if (model.animatePrefix){
            slideInPrefix()
        }
    }

    private fun wobbleIcon() {
        // The pivot is read from the icon's measured size, which is only known after layout. This
        // method runs from the slide's end action, after layout has happened.
        extendedLabelIcon.pivotX = extendedLabelIcon.height.toFloat()
        extendedLabelIcon.pivotY = (extendedLabelIcon.width / 2).toFloat()
        val animatorSet = AnimatorSet()

        animatorSet.playSequentially(
            createWobbleAnimator(0f, 5f),
            createWobbleAnimator(5f, -5f),
            createWobbleAnimator(-5f, 5f),
            createWobbleAnimator(5f, 0f)
        )
        // The set's interpolator is applied to each of the four child animators, which play one
        // after another.
        animatorSet.interpolator = b_2()
        animatorSet.startDelay = 150
        animatorSet.start()
    }

    /**
     * No duration is set, so each step uses the ValueAnimator default.
     */
    private fun createWobbleAnimator(from: Float, to: Float): Animator =
        ValueAnimator.ofFloat(from, to).apply {
            addUpdateListener { valueAnimator ->
                extendedLabelIcon.rotation = valueAnimator.animatedValue as Float
            }
        }

    private fun slideInPrefix() {
        extendedLabelPrefix.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed first so the slide runs only once; later layouts would
                // otherwise reset the translation and restart it.
                extendedLabelPrefix.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The width is nonzero only after layout, which is why this step waits for the
                // global layout callback.
                extendedLabelPrefix.translationX = extendedLabelPrefix.width.toFloat()
                extendedLabelPrefix.animate()
                    .translationX(0f)
                    .setStartDelay(2000)
                    .setInterpolator(OvershootInterpolator())
                    .withEndAction {
                        wobbleIcon()
                    }
                    .start()
            }
        })
    }
}
