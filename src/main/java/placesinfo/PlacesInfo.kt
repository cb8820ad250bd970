package placesinfo

/** What the card under the places map shows. */
interface PlacesInfo

/** Nothing yet: before the first camera position. */
object DefaultPlacesInfo : PlacesInfo

/** A message with one action: no places here, or zoom in to see them. */
class CityInfoState(val message: String, val actionTitle: String) : PlacesInfo {
    var onActionClick: (() -> Unit)? = null
        private set

    fun setOnActionClick(action: () -> Unit) {
        onActionClick = action
    }
}
