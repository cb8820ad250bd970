/*
 * Lists the weather conditions that can be shown, with UNKNOWN as a fallback.
 */
package com.selvenex.domain.model.weather;

public enum WeatherType {
	SUNNY,
	RAIN,
	SNOW,
	THUNDER,
	CLOUDY_SUNNY,
	CLOUDY,
	UNKNOWN
}
