/*
 * Builds a Google Mobile Ads banner from an AdModel and starts loading it. bind hands the model to
 * addAdView, which creates a fresh AdView, applies the model's padding and margins (converted from
 * dp) wherever they are not -1, picks an AdSize from the model's format, adds the view and loads
 * the shared request. Each bind call adds another AdView to this frame, and nothing here removes
 * earlier ones.
 */
package com.selvenex.baseui.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import e7.AdFormat
import e7.AdModel
import h7.dpToPx

class AdWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Built on first use, then reused by every AdView this widget loads.
     */
    private val adRequest: AdRequest by lazy {
        AdRequest.Builder()
            .build()
    }

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * A padding of -1 means unset and counts as 0 here, so the adaptive formats then span the full
     * screen width. Only the two adaptive formats depend on the screen; the other formats map to
     * fixed library sizes.
     */
    private fun resolveAdSize(adModel: AdModel): AdSize {
        val defaultHorizontalPadding = 0
        val horizontalPadding =
            if (adModel.horizontalPadding != -1) adModel.horizontalPadding else defaultHorizontalPadding
        return when (adModel.format) {
            AdFormat.ADAPTIVE -> getAnchoredAdaptiveSize(horizontalPadding)
            AdFormat.ADAPTIVE_BIG -> getInlineAdaptiveSize(horizontalPadding)
            AdFormat.BANNER -> AdSize.FLUID
            AdFormat.MEDIUM -> AdSize.LARGE_BANNER
            AdFormat.LARGE -> AdSize.MEDIUM_RECTANGLE
        }
    }

    /**
     * The context must be an Activity, or the cast throws. Width is the screen width in dp minus
     * the padding on both sides, truncated. For example, 1080 px at density 2.625 gives 411.4 dp,
     * and a padding of 16 leaves 379.
     */
    private fun getAnchoredAdaptiveSize(horizontalPadding: Int): AdSize {
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        val density = displayMetrics.density
        val adWidthPixels = displayMetrics.widthPixels
        val adWidth = (adWidthPixels / density - (horizontalPadding * 2)).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    /**
     * Uses the same width arithmetic as the anchored size but asks for an inline adaptive size
     * instead.
     */
    private fun getInlineAdaptiveSize(horizontalPadding: Int): AdSize {
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        val density: Float = displayMetrics.density
        val adWidthPixels: Int = displayMetrics.widthPixels
        val adWidth = (adWidthPixels / density - (horizontalPadding * 2)).toInt()
        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, adWidth)
    }

    private fun addAdView(adModel: AdModel) {
        val adView = AdView(context)
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // The same dp value is applied to the left and right padding, while the top and bottom
        // padding stay as they were.
        if (adModel.horizontalPadding != -1) {
            adView.setPadding(adModel.horizontalPadding.dpToPx(), adView.paddingTop, adModel.horizontalPadding.dpToPx(), adView.paddingBottom)
        }

        if (adModel.topMargin != -1) {
            layoutParams.topMargin = adModel.topMargin.dpToPx()
        }

        if (adModel.bottomMargin != -1) {
            layoutParams.bottomMargin = adModel.bottomMargin.dpToPx()
        }

        // Size and unit id are set before loadAd, which needs both.
        adView.adSize = resolveAdSize(adModel)
        adView.adUnitId = adModel.adUnitId

        addView(adView, layoutParams)
        adView.loadAd(adRequest)
    }

    fun bind(adModel: AdModel) {
        addAdView(adModel)
    }
}
