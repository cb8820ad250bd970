package navigation

import androidx.fragment.app.Fragment
import destination.Destination

/** Companion of a tab fragment: creates it, optionally opened at a destination. */
interface ScreenFactory {
    fun newInstance(destination: Destination?): Fragment
}
