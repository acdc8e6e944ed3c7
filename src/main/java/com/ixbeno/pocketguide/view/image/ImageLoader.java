/*
 * Loads an image into an ImageView from a local file, an http(s) URL or a resource id, using one
 * shared Picasso instance. If a local copy is missing, it falls back to downloading a remote URL,
 * storing it at the local path and loading again. load wraps the view and path in an ImageLoader,
 * and ImageRequest copies them and chooses the Picasso source in its constructor. Chained calls
 * such as fit, noFade and setPlaceholder adjust that request before into or loadInto starts it.
 * With loadInto, a failed load runs loadRemote, whose Target saves the fetched bitmap at the path
 * as PNG and then calls into.
 */
package com.ixbeno.pocketguide.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.utils.ImageDownloader;
import com.ixbeno.pocketguide.utils.ImageDownloader.SaveException;
import com.ixbeno.pocketguide.utils.ImageSaveCallback;
import com.ixbeno.pocketguide.utils.Logger;

import com.squareup.picasso.Target;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import okhttp3.OkHttpClient;

import java.io.File;

public final class ImageLoader {

    private int placeholderResId;
    private final ImageView target;
    private String path;

    private ImageLoader(ImageView imageView){
        target = imageView;
    }

    /**
     * The constructor is private, so this is the way in, and callers only ever hold an
     * ImageRequest; the ImageLoader just carries the view and path into that request's
     * constructor.
     */
    public static ImageRequest load(ImageView imageView, String path){
        ImageLoader imageLoader = new ImageLoader(imageView);
        imageLoader.path = path;
        return new ImageRequest(imageLoader);
    }

    /**
     * Builds the Picasso instance on the first get and reuses it on later calls, with an
     * OkHttp-backed downloader and the application's base context.
     */
    private static class PicassoHolder {
        private static Picasso instance = null;

        public static Picasso get() {
            if (instance == null) {
                final Context context = PocketGuideApp.getInstance().getBaseContext();
                final OkHttpClient okHttpClient = new OkHttpClient();
                final Picasso.Builder builder = new Picasso.Builder(context);
                // builder.indicatorsEnabled(true) is applied only in develop mode.
                if (DeviceUtils.isDevelopMode()) {
                    builder.indicatorsEnabled(true);
                }
                builder.downloader(new network.okhttp.OkHttpDownloader(okHttpClient));
                instance = builder.build();
            }
            return instance;
        }
    }

    public static final class ImageRequest {
        private final RequestCreator creator;
        private final Picasso picasso;
        private String path;
        private int placeholderResId;
        private final ImageView imageView;
        private Callback errorCallback;
        private Callback fetchCallback;
        private ImageSaveCallback saveCallback;
        private String url;
        /**
         * Held in a field because Picasso keeps only a weak reference to a Target, so a Target
         * stored nowhere else could be collected before the download ends.
         */
        private Target target;

        private ImageRequest(final ImageLoader builder) {
            this.target = new Target() {
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Writes the downloaded bitmap to this request's local path, then into replays
                    // the original creator, which for a file path can now read the saved copy.
                    saveBitmap(bitmap, path);
                    into();
                }
            };

            // onError() reads url through loadRemote, so url must already be set, which loadInto does
            // before starting.
            this.fetchCallback = new Callback() {
                @Override
                public void onError() {
                    loadRemote();
                }

                @Override
                public void onSuccess() {
                }
            };

            this.saveCallback = new ImageSaveCallback() {
                @Override
                public void onSuccess() {
                    Logger.info(getClass().getSimpleName(), "Bitmap save Success");
                }

                @Override
                public void onError(SaveException error) {
                    Logger.info(getClass().getSimpleName(), "Bitmap save Filed");
                }
            };

            imageView = builder.target;
            path = builder.path;
            placeholderResId = builder.placeholderResId;
            picasso = PicassoHolder.get();

            // Source choice: a null or empty path loads the placeholder resource id, a path
            // DeviceUtils sees as an HTTP URL is forced to https, and anything else is read as a
            // local file.
            if (path == null || path.isEmpty()) {
                creator = picasso.load(placeholderResId);
            } else {
                if (DeviceUtils.isHttpUrl(path)) {
                    creator = picasso.load(normalizeUrl(path));
                } else {
                    creator = picasso.load(new File(path));
                }
            }
        }

        private String normalizeUrl(String url) {
            if (url == null) {
                return null;
            }
            if (url.startsWith("https://")) {
                return url;
            }
            if (url.startsWith("http://")) {
                return url.replace("http://", "https://");
            }
            return "https://" + url;
        }

        /**
         * Creates any missing parent directories so ImageDownloader can write the destination
         * file.
         */
        private void ensureParentDir(final File f) {
            final File dir = f.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        /**
         * Only fetchCallback's onError calls this, so url holds the value loadInto stored; the
         * bitmap goes to target, not straight to the view.
         */
        private void loadRemote() {
            url = normalizeUrl(url);
            picasso.load(url).into(target);
        }

        /**
         * The outcome is reported only to saveCallback, which logs success or failure.
         */
        private void saveBitmap(Bitmap bitmap, String destinationPath) {
            final File destination = new File(destinationPath);
            ensureParentDir(destination);
            ImageDownloader.saveBitmap(destination, bitmap, saveCallback, Bitmap.CompressFormat.PNG, true);
        }

        public ImageRequest fit() {
            creator.fit();
            return this;
        }

        public ImageRequest setPlaceholder(int resId) {
            creator.placeholder(resId);
            return this;
        }

        public ImageRequest noFade() {
            creator.noFade();
            return this;
        }

        /**
         * Uses errorCallback, which this class never assigns, so a failure here does not lead to
         * loadRemote.
         */
        public void into() {
            creator.into(imageView, errorCallback);
        }

        /**
         * Stores url for the fallback, then tries the prepared source; only if that load fails
         * does fetchCallback download url.
         */
        public void loadInto(String url) {
            this.url = url;
            creator.into(imageView, fetchCallback);
        }

        public ImageRequest skipMemoryCache() {
            creator.skipMemoryCache();
            return this;
        }
    }
}
