package uimodel

/** A three-word address line with its map link and "change". */
class ThreeWordsUiModel(
    val words: String,
    val nearestPlace: String?,
) {
    var onMapClick: (() -> Unit)? = null
        private set
    var onChangeClick: (() -> Unit)? = null
        private set

    fun setOnMapClick(action: () -> Unit) {
        onMapClick = action
    }

    fun setOnChangeClick(action: () -> Unit) {
        onChangeClick = action
    }
}
