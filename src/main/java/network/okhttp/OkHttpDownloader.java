/*
 * Adapts an OkHttp client to Picasso's Downloader. load maps Picasso's network policy flags onto
 * an OkHttp CacheControl and runs the request synchronously. It then returns the body stream with
 * a from-cache flag and the content length. shutdown closes the client's cache, captured once at
 * construction, if there is one.
 */
package network.okhttp;

import android.net.Uri;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

public final class OkHttpDownloader implements Downloader {

    private final Call.Factory client;
    private final Cache cache;

    public OkHttpDownloader(final OkHttpClient client) {
        this.client = client;
        this.cache = client.cache();
    }

    @Override
    public Downloader.Response load(final Uri uri, final int networkPolicy) throws IOException {
        CacheControl requestCacheControl = null;
        // A policy of 0 sets no cache control, so OkHttp's defaults apply. Offline-only forces the
        // cache; otherwise noCache skips reading and noStore skips writing the disk cache.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                requestCacheControl = CacheControl.FORCE_CACHE;
            } else {
                final CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                requestCacheControl = builder.build();
            }
        }

        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(uri.toString());
        if (requestCacheControl != null) {
            requestBuilder.cacheControl(requestCacheControl);
        }

        final okhttp3.Response response = client.newCall(requestBuilder.build()).execute();
        final int responseCode = response.code();
        // Any status of 300 or more closes the body to release it, then throws with the code and
        // message.
        if (responseCode >= 300) {
            response.body().close();
            throw new Downloader.ResponseException(
                    responseCode + " " + response.message(), networkPolicy, responseCode);
        }

        // Reports the response as cached whenever OkHttp attached a cache response to it.
        final boolean fromCache = response.cacheResponse() != null;

        final ResponseBody responseBody = response.body();
        // The body stream stays open for the caller to read and close.
        return new Downloader.Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

    @Override
    public void shutdown() {
        if (cache != null) {
            // Failures while closing the cache are ignored.
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }

}
