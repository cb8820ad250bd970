/*
 * Retrofit call that fetches weather for a latitude and longitude. The app id, units and language
 * go as query parameters on every request, and one response model is emitted.
 */
package com.selvenex.data.network;

import androidx.annotation.Keep;

import com.selvenex.data.model.weather.network.WeatherResponseModel;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

@Keep
public interface WeatherApiService {

	@GET("weather")
	Single<WeatherResponseModel> getWeather(
			@Query("lat") double latitude,
			@Query("lon") double longitude,
			@Query("appid") String appId,
			@Query("units") String units,
			@Query("lang") String language
	);

}
