/*
 * Retrofit calls to backend functions that create or remove a user's list and register an article
 * view. All arguments are sent as query parameters.
 */
package com.selvenex.data.network;

import androidx.annotation.Keep;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

import response.ListResponse;

@Keep
public interface FirebaseApi {

    @GET("createList")
    Single<ListResponse> createList(@Query("listTitle") String listTitle,
                                    @Query("userUid") String userUid, @Query("trickId") Long trickId);

    @GET("removeList")
    Single<ListResponse> removeList(@Query("listId") String listId, @Query("userUid") String userUid);

    @GET("registerView")
    Completable registerView(@Query("articleId") long articleId);

}
