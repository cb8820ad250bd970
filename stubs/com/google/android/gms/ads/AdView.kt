// Stand-in for Google Mobile Ads: a banner view that shows nothing. No ad server is reachable,
// so loadAd only checks that the size and unit id were set first, as the real view requires.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

class AdView(context: Context) : FrameLayout(context) {
    var adSize: AdSize? = null
    var adUnitId: String? = null

    fun loadAd(request: AdRequest) {
        check(adSize != null && adUnitId != null) { "The ad size and ad unit ID must be set before loadAd is called." }
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}

/** A banner size in dp; FLUID takes the width of its parent and the height of its content. */
class AdSize(val width: Int, val height: Int) {

    override fun equals(other: Any?): Boolean = other is AdSize && other.width == width && other.height == height

    override fun hashCode(): Int = 31 * width + height

    override fun toString(): String = "${width}x$height"

    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val LARGE_BANNER = AdSize(320, 100)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)
        @JvmField val FLUID = AdSize(-3, -4)

        /** An anchored banner [width] dp wide: 15% of the screen height, kept between 50 and 90 dp. */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize {
            val screenHeight = context.resources.configuration.screenHeightDp
            return AdSize(width, (screenHeight * 15 / 100).coerceIn(50, 90))
        }

        /** An inline banner [width] dp wide that may grow up to the screen height. */
        @JvmStatic
        fun getCurrentOrientationInlineAdaptiveBannerAdSize(context: Context, width: Int): AdSize =
            AdSize(width, context.resources.configuration.screenHeightDp)
    }
}
