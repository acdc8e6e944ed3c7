package com.ixbeno.pocketguide.network;

import com.google.gson.GsonBuilder;
import com.ixbeno.pocketguide.utils.AppPaths;
import com.ixbeno.pocketguide.utils.DateDeserializer;
import com.ixbeno.pocketguide.utils.DeviceUtils;

import h.c0;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import k.u;
import k.z.a.a;

/**
 * Each create call builds a fresh HTTP client and a fresh service on top of one of the three
 * shared static builders.
 */
public class ApiClient {

    public static final String baseUrl = AppPaths.BASE_URL;

    static {
        new c0.a();
    }

    /**
     * Guide responses parse dates through DateDeserializer instead of a fixed pattern.
     */
    private static u.b guideBuilder = new u.b()
            .b(baseUrl)
            .a(a.f(
                    new GsonBuilder().c(Date.class, new DateDeserializer()).create()
            ));
    /**
     * Fixed pattern for weekday, month name, day, time, numeric zone offset and year, in the shape
     * "EEE MMM dd HH:mm:ss +0000 yyyy".
     */
    private static u.b proxyBuilder = new u.b()
            .b("http://twitterproxy.example/")
            .a(a.f(
                    new GsonBuilder().setDateFormat("EEE MMM dd HH:mm:ss ZZZZZ yyyy").create()
            ));
    /**
     * Same fixed date pattern as the proxy builder, used only for the feed service.
     */
    private static u.b medalliaBuilder = new u.b()
            .b("https://examplecorp.example/")
            .a(a.f(
                    new GsonBuilder().setDateFormat("EEE MMM dd HH:mm:ss ZZZZZ yyyy").create()
            ));

    /**
     * Both 30-second values are in seconds. In develop mode the client also logs requests at BASIC
     * level.
     */
    private static c0 buildHttpClient() {
        c0.a httpClient = new c0.a();
        httpClient.d(30, TimeUnit.SECONDS);
        httpClient.I(30, TimeUnit.SECONDS);
        httpClient.J(true);

        if (DeviceUtils.isDevelopMode()) {
            // for debug only, disable in production !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
            h.l0.a logging = new h.l0.a();
            logging.d(h.l0.a.a_2.BASIC);
            httpClient.a(logging);
        }

        return httpClient.b();
    }

    public static FeedApi createFeedApi() {
        // Setting the client on the shared builder also affects later builds made from that same
        // builder.
        return medalliaBuilder.f(buildHttpClient()).d().b(FeedApi.class);
    }

    public static <S> S createGuideService(Class<S> serviceClass) {
        return guideBuilder.f(buildHttpClient()).d().b(serviceClass);
    }

    public static <S> S createProxyService(Class<S> serviceClass) {
        return proxyBuilder.f(buildHttpClient()).d().b(serviceClass);
    }
}
