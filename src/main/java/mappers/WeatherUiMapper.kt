/*
 * Formats a weather reading into the weather card's texts by filling resource format strings.
 */
package mappers

import com.selvenex.domain.model.weather.WeatherModel
import com.selvenex.yury.rollertutor.R
import java.text.DateFormat
import java.util.Date
import javax.inject.Inject
import resources.ResourceWrapper
import uimodels.WeatherUiModel

/** The weather card's texts. */
class WeatherUiMapper @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
) {

    fun map(weatherModel: WeatherModel): WeatherUiModel {
        // The timestamp is read as epoch milliseconds and shown as a short time in the device
        // locale and time zone; the same text fills both the label and the longer message.
        val time = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(weatherModel.lastUpdatedTimeStamp))
        return WeatherUiModel(
            degrees = resourceWrapper.getString(R.string.maps_weather_degrees).format(weatherModel.degrees),
            description = weatherModel.weatherDescription,
            feelsLike = resourceWrapper.getString(R.string.maps_weather_feels_like).format(weatherModel.degreesFeelsLike),
            lastUpdated = resourceWrapper.getString(R.string.maps_weather_updated).format(time),
            lastUpdatedMessage = resourceWrapper.getString(R.string.maps_weather_updated_message).format(time),
        )
    }
}
