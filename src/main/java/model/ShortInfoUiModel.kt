package model

/** The card over the map: the place's name and description. */
class ShortInfoUiModel(
    val name: String,
    val description: String?,
) {
    var detailClickListener: (() -> Unit)? = null
    var routeClickListener: (() -> Unit)? = null
}
