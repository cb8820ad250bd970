package citymodel

/** The "city not set" stub; without [primaryText] it offers only the secondary action. */
class CityNotSetUiModel(
    val title: String,
    val message: String,
    val primaryText: String?,
    val secondaryText: String,
) {
    var onPrimaryClickAction: () -> Unit = {}
    var onSecondaryClickAction: () -> Unit = {}
}
