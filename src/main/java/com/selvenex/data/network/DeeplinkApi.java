/*
 * Retrofit call that posts short-link settings as JSON and emits the JSON reply once; the key
 * query parameter is fixed in the path.
 */
package com.selvenex.data.network;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Keep
public interface DeeplinkApi {

	@POST("shortLinks?key=YOUR_API_KEY")
	Single<JsonObject> createShortLink(@Body JsonObject shortLinkSettings);

}
