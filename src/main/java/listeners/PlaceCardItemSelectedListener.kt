package listeners

import javax.inject.Inject
import javax.inject.Singleton

/** The place card selected in the places map's card list. */
@Singleton
class PlaceCardItemSelectedListener @Inject constructor() {

    var selectedIndex: Int? = null

    fun reset() {
        selectedIndex = null
    }
}
