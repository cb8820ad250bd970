/*
 * Retrofit call that fetches dryness information for a city in a chosen language and emits one
 * response model.
 */
package com.selvenex.data.network;

import androidx.annotation.Keep;

import com.selvenex.data.model.maps.network.DrynessResponseModel;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

@Keep
public interface RollsService {

    @GET("v1/sukhoi")
    Single<DrynessResponseModel> getDrynessInfo(@Query("lang") String language, @Query("city") String city);

}
