/*
 * Downloads images with Picasso and writes them to files, tracking which URLs are in progress so
 * that a URL is not fetched twice at once. enqueueDownload records the URL in pendingUrls and
 * calls downloadImage. downloadImage fetches the bitmap synchronously, saves it as PNG through
 * saveBitmap and removes the URL again whatever the outcome. saveBitmap checks and prepares the
 * target path step by step, reporting the first failure to its callback, or calling onSuccess once
 * the file is written.
 */
package com.ixbeno.pocketguide.utils;

import android.graphics.Bitmap;

import com.ixbeno.pocketguide.base.PocketGuideApp;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ImageDownloader {

    private final String tag = getClass().getSimpleName();
    /**
     * Synchronized because entries are added by enqueueDownload and removed in downloadImage,
     * which SafeImageDownloader runs on a background thread.
     */
    private Set<String> pendingUrls = Collections.synchronizedSet(new HashSet<String>());

    /**
     * When quiet is true, an existing file is deleted and replaced; when false, the save stops
     * with an error instead. Each failing step calls onError and returns at once.
     */
    public static void saveBitmap(File output, Bitmap bitmap,
                                  ImageSaveCallback callback, Bitmap.CompressFormat format, boolean quiet) {
        if (output.isDirectory()) {
            callback.onError(new SaveException("the specified path points to a directory, should be a file")
                    .setErrorCode(4));
        } else {
            if (output.exists()) {
                if (!quiet) {
                    callback.onError(new SaveException("file already exists, write operation cancelled")
                            .setErrorCode(2));
                    return;
                }
                boolean deleted = output.delete();
                if (!deleted) {
                    callback.onError(new SaveException("could not delete existing file, most likely the write permission was denied")
                            .setErrorCode(3));
                    return;
                }
            }

            File parent = output.getParentFile();
            if (!parent.exists()) {
                boolean made = parent.mkdirs();
                if (!made) {
                    callback.onError(new SaveException("could not create parent directory")
                            .setErrorCode(3));
                    return;
                }
            }

            try {
                boolean created = output.createNewFile();
                if (!created) {
                    callback.onError(new SaveException("could not create file")
                            .setErrorCode(3));
                    return;
                }
            } catch (IOException e) {
                callback.onError(new SaveException(e)
                        .setErrorCode(-1));
                return;
            }

            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(output);
                // Quality 100 is passed; for PNG, a lossless format, Android ignores the quality
                // value.
                if (!bitmap.compress(format, 100, fout)) {
                    throw new IOException("could not compress bitmap");
                }
                // onSuccess fires once the file is written out and closed.
                fout.flush();
                fout.close();
                callback.onSuccess();
            } catch (IOException e) {
                callback.onError(new SaveException(e)
                        .setErrorCode(-1));
            } finally {
                if (fout != null) {
                    try {
                        fout.flush();
                        fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    void downloadImage(String urlIn, File outputLocation) {
        try {
            String url = DeviceUtils.ensureScheme(urlIn);
            // Picasso's get() blocks until the image is loaded, so this call must run off the main
            // thread, as SafeImageDownloader arranges.
            Bitmap b = Picasso.with(PocketGuideApp.getInstance()).load(url).get();
            if (b != null) {
                saveBitmap(outputLocation, b, new ImageSaveCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.info(tag, "bitmap saved");
                    }

                    @Override
                    public void onError(SaveException e) {
                        Logger.errorWithThrowable(tag, "bitmap save error: " + e.getMessage(), e);
                    }
                }, Bitmap.CompressFormat.PNG, true);

            } else {
                Logger.error(tag, "downloaded image bitmap is null: " + urlIn);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success, failure and exception alike, so the URL can be enqueued again
            // afterwards.
            pendingUrls.remove(urlIn);
        }
    }

    public void enqueueDownload(String urlIn, final File outputLocation, boolean overwrite) {
        // Set.add returns false when the URL is already pending, so a duplicate request is dropped
        // with only a log entry.
        if (!pendingUrls.add(urlIn)) {
            Logger.error(tag, "a enqueuDownload for this url is already running, no further enqueuDownload will be started" + urlIn + " " + outputLocation);
            return;
        }
        downloadImage(urlIn, outputLocation);
    }

    public Set<String> getPendingUrls() {
        // Returns the live synchronized set, not a copy.
        return pendingUrls;
    }

    public boolean isIdle() {
        return pendingUrls.size() == 0;
    }

    //nested classes
    /**
     * Error reported by {@link #saveBitmap(File, Bitmap, ImageSaveCallback, Bitmap.CompressFormat, boolean)}
     */
    public final static class SaveException extends Throwable {


        public SaveException(Throwable throwable) {
            // Copies the message, cause and stack trace of the given throwable rather than keeping
            // that throwable as the cause.
            super(throwable.getMessage(), throwable.getCause());
            setStackTrace(throwable.getStackTrace());
        }

        public SaveException(String message) {
            super(message);
        }

        // the code is not stored
        public SaveException setErrorCode(int code) {
            return this;
        }
    }

}
