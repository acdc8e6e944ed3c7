/*
 * Retrofit interface that fetches one page of DashFeed items, with the page number sent as the
 * "page" query parameter.
 */
package com.ixbeno.pocketguide.network;

import com.ixbeno.pocketguide.data.twitter.DashFeed;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Call;

public interface TwitterApi
{

    @GET("twitter.php")
    Call<List<DashFeed>> getTwitterFeed(@Query("page") int page);
}
