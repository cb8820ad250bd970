/*
 * Asks the weather API about a city's coordinate and maps the response into a WeatherModel,
 * rounding temperatures and turning the first condition's main type into a WeatherType.
 */
package weather

import com.selvenex.data.network.WeatherApiService
import com.selvenex.domain.model.cities.CityInfo
import com.selvenex.domain.model.weather.UnitType
import com.selvenex.domain.model.weather.WeatherModel
import com.selvenex.domain.model.weather.WeatherType
import io.reactivex.Single
import javax.inject.Inject
import kotlin.math.roundToInt

/** The weather now at a city's coordinate, in metric units. */
class WeatherGetUseCase @Inject constructor(
    private val weatherApiService: WeatherApiService
) {

    /**
     * Temperatures round to the nearest whole degree, so 21.5 gives 22; an empty condition list
     * gives an empty description and UNKNOWN.
     */
    fun getWeatherData(cityInfo: CityInfo): Single<WeatherModel> =
        weatherApiService
            .getWeather(cityInfo.coordinate.lat, cityInfo.coordinate.lng, null, UNITS, null)
            .map { response ->
                val info = response.weatherInfo.firstOrNull()
                WeatherModel(
                    cityName = cityInfo.localizedCityName,
                    degrees = response.values.temperature.roundToInt(),
                    degreesFeelsLike = response.values.feelsLike.roundToInt(),
                    unit = UnitType.METRIC,
                    weatherDescription = info?.description ?: "",
                    weatherType = weatherType(info?.mainType),
                    isWindy = response.windInfo.speed >= WINDY_SPEED,
                    lastUpdatedTimeStamp = System.currentTimeMillis()
                )
            }

    /**
     * Matching is exact and case-sensitive, so null or an unlisted value such as Mist maps to
     * UNKNOWN.
     */
    private fun weatherType(mainType: String?): WeatherType = when (mainType) {
        "Clear" -> WeatherType.SUNNY
        "Rain", "Drizzle" -> WeatherType.RAIN
        "Snow" -> WeatherType.SNOW
        "Thunderstorm" -> WeatherType.THUNDER
        "Clouds" -> WeatherType.CLOUDY
        else -> WeatherType.UNKNOWN
    }

    private companion object {
        const val UNITS = "metric"
        /**
         * A wind speed at or above this counts as windy: 8.0 is windy, 7.9 is not.
         */
        const val WINDY_SPEED = 8.0
    }
}
