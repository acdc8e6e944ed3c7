package network.okhttp;

import android.net.Uri;

import http.CacheControl;
import http.Call;
import http.HttpClient;
import http.HttpRequest;
import http.HttpResponse;
import http.ResponseBody;

import lib.images.loading.Downloader;
import lib.images.loading.NetworkPolicy;

public final class OkHttpDownloader implements Downloader {

    private final Call.Factory client;

    public OkHttpDownloader(final HttpClient client) {
        this.client = client;
        client.cache();
    }

    @Override
    public Downloader.Response load(final Uri uri, final int cacheControl) throws Downloader.ResponseException {
        // A policy of 0 adds no Cache-Control, so the client's default caching applies.
        CacheControl requestCacheControl = null;
        if (cacheControl != 0) {
            // Offline-only is served from the cache alone. A miss comes back as an error response
            // and throws below.
            if (NetworkPolicy.isOfflineOnly(cacheControl)) {
                requestCacheControl = CacheControl.FORCE_CACHE;
            } else {
                final CacheControl.Builder builder = new CacheControl.Builder();
                // Each disabled policy bit adds its own directive. With both disabled the request
                // carries no-cache and no-store.
                if (!NetworkPolicy.shouldReadFromDiskCache(cacheControl)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(cacheControl)) {
                    builder.noStore();
                }
                requestCacheControl = builder.build();
            }
        }

        final HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
        requestBuilder.url(uri.toString());
        if (requestCacheControl != null) {
            requestBuilder.cacheControl(requestCacheControl);
        }

        final HttpResponse response = client.newCall(requestBuilder.build()).execute();
        final int responseCode = response.code();
        // Redirects and errors both fail. The body is closed first so the connection is released.
        // For example, 404 yields "404 Not Found".
        if (responseCode >= 300) {
            response.body().close();
            throw new Downloader.ResponseException(
                    responseCode + " " + response.message(), cacheControl, responseCode);
        }

        final boolean fromCache = response.cacheResponse() != null;

        final ResponseBody responseBody = response.body();
        // The caller owns the returned stream and must close it.
        return new Downloader.Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

}
