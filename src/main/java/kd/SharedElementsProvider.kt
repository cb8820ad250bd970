package kd

import android.view.View

/** A screen naming the views its transitions share, by transition name. */
interface SharedElementsProvider {
    fun sharedElements(): Map<String, View>
}
