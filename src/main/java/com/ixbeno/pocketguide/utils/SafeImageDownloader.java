/*
 * Runs ImageDownloader's downloads on the AndroidAnnotations background executor, behind a lazily
 * created single instance. enqueueDownload therefore returns at once, while the URL stays in
 * pendingUrls until the background task ends.
 */
package com.ixbeno.pocketguide.utils;

import android.content.Context;

import java.io.File;

public final class SafeImageDownloader extends ImageDownloader {

    private static SafeImageDownloader instance;

    /**
     * The context is not stored.
     */
    private SafeImageDownloader(Context context) {
    }

    public static SafeImageDownloader getInstance(Context context) {
        if (instance == null) {
            // clear the current notifier during init and restore it afterwards
            org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(null);
            instance = new SafeImageDownloader(context.getApplicationContext());
            instance.init();
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init() {

    }

    @Override
    void downloadImage(final String url, final File outputLocation) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Calls the inherited download, which blocks on Picasso and saves the file on
                    // this worker thread.
                    SafeImageDownloader.super.downloadImage(url, outputLocation);
                } catch (Throwable e) {
                    // Any throwable is handed to the process's default uncaught-exception handler
                    // together with the worker thread.
                    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                    handler.uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
