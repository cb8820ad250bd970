package uimodels

/** The weather card's texts; a tap on [lastUpdated] shows [lastUpdatedMessage]. */
class WeatherUiModel(
    val degrees: String,
    val description: String,
    val feelsLike: String,
    val lastUpdated: String,
    val lastUpdatedMessage: String,
) {
    var lastUpdatedClickAction: (String) -> Unit = {}
    var weatherInfoClickAction: () -> Unit = {}
}
