/*
 * Retrofit interface that POSTs a feedback body, serialized by the client's converter, with the
 * caller's token sent as the Authorization header.
 */
package com.ixbeno.pocketguide.network;

import app.feedback.FeedbackBody;

import okhttp3.ResponseBody;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.Call;

public interface FeedApi
{
    @POST("examplecorp.feed")
    Call<ResponseBody> sendFeedback(@Header("Authorization") String token, @retrofit2.http.Body FeedbackBody body);
}
