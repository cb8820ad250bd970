/*
 * Retrofit call that converts coordinates into a three-word address, sending the key, the result
 * language and the coordinates as query parameters.
 */
package com.selvenex.data.network;

import androidx.annotation.Keep;

import com.selvenex.data.model.maps.network.ThreeWordsResponseModel;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

@Keep
public interface ThreeWordsService {

	@GET("convert-to-3wa")
	Single<ThreeWordsResponseModel> convertCoordinateToWords(
			@Query("key") String key,
			@Query("language") String language,
			@Query("coordinates") String coordinate
	);

}
