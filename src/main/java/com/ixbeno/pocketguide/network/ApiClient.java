/*
 * Builds Retrofit service proxies for three backends. Each backend has a static Retrofit.Builder
 * fixed to its base URL and a Gson converter. Every create call attaches a freshly built
 * OkHttpClient to that shared builder and builds a new Retrofit from it. So the builder keeps
 * whichever client the most recent call set, and services made earlier keep their own client.
 */
package com.ixbeno.pocketguide.network;

import com.google.gson.GsonBuilder;
import com.ixbeno.pocketguide.utils.AppPaths;
import com.ixbeno.pocketguide.utils.DateDeserializer;
import com.ixbeno.pocketguide.utils.DeviceUtils;

import okhttp3.OkHttpClient;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String baseUrl = AppPaths.BASE_URL;

    static {
        new OkHttpClient.Builder();
    }

    /**
     * The guide backend parses Date fields through DateDeserializer. The other two builders parse
     * dates with a fixed text pattern instead.
     */
    private static Retrofit.Builder guideBuilder = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(
                    new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create()
            ));
    private static Retrofit.Builder proxyBuilder = new Retrofit.Builder()
            .baseUrl("http://twitterproxy.example/")
            .addConverterFactory(GsonConverterFactory.create(
                    new GsonBuilder().setDateFormat("EEE MMM dd HH:mm:ss ZZZZZ yyyy").create()
            ));
    private static Retrofit.Builder medalliaBuilder = new Retrofit.Builder()
            .baseUrl("https://examplecorp.example/")
            .addConverterFactory(GsonConverterFactory.create(
                    new GsonBuilder().setDateFormat("EEE MMM dd HH:mm:ss ZZZZZ yyyy").create()
            ));

    /**
     * Returns a new client on every call, with 30 second connect and read timeouts and retry on
     * connection failure. In develop mode it also adds a BASIC logging interceptor, which logs
     * only request and response lines.
     */
    private static OkHttpClient buildHttpClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(30, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        httpClient.retryOnConnectionFailure(true);

        if (DeviceUtils.isDevelopMode()) {
            // for debug only, disable in production !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
            okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
            logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC);
            httpClient.addInterceptor(logging);
        }

        return httpClient.build();
    }

    /**
     * Uses medalliaBuilder, so FeedApi paths resolve against that builder's base URL.
     */
    public static FeedApi createFeedApi() {
        return medalliaBuilder.client(buildHttpClient()).build().create(FeedApi.class);
    }

    /**
     * Works for any Retrofit interface; for example, createGuideService(GuideApi.class) resolves
     * GuideApi paths against baseUrl.
     */
    public static <S> S createGuideService(Class<S> serviceClass) {
        return guideBuilder.client(buildHttpClient()).build().create(serviceClass);
    }

    public static <S> S createProxyService(Class<S> serviceClass) {
        return proxyBuilder.client(buildHttpClient()).build().create(serviceClass);
    }
}
