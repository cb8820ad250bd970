/*
 * Gives a MaterialCardView the kit's look. The background colour is set in init, for every card.
 * Ripple, corner radius and shadow setup are set in onFinishInflate, so cards built in code rather
 * than inflated never get them. setRippleEnabled switches between the kit ripple colour list
 * (through applyRipple) and a disabled colour list.
 */
package com.selvenex.ui.kit.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet

import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getColorStateList

import com.google.android.material.card.MaterialCardView

import uikit.R

open class UiKitCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {


    override fun onFinishInflate() {
        super.onFinishInflate()
        applyRipple()
        radius = resources.getDimension(R.dimen.card_corner_radius)

        // The spot and ambient shadow colour setters exist only from API 28. Below that version,
        // elevation is also left at its default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outlineSpotShadowColor = getColor(context, R.color.card_shadow_spot)
            cardElevation = context.resources.getDimension(R.dimen.card_elevation)
            outlineAmbientShadowColor = getColor(context, R.color.card_shadow_ambient)
        }
    }

    fun setRippleEnabled(enabled: Boolean) {
        if (enabled) {
            applyRipple()
        } else {
            val tintList = getColorStateList(context, R.color.ripple_disabled)
            setRippleColor(tintList)
        }
    }

    init {
        setCardBackgroundColor(getColor(context, R.color.card_background))
    }


    private fun applyRipple() {
        val ripple = getColorStateList(context, R.color.card_ripple)
        setRippleColor(ripple)

    }
}
