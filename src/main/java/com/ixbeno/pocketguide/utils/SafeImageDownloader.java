package com.ixbeno.pocketguide.utils;

import android.content.Context;

import java.io.File;

/**
 * Single shared instance whose downloads go through the task wrapper below instead of running
 * directly.
 */
public final class SafeImageDownloader extends ImageDownloader {

    private static SafeImageDownloader instance;

    private SafeImageDownloader(Context context) {
    }

    public static SafeImageDownloader getInstance(Context context) {
        if (instance == null) {
            // clear the current notifier during init and restore it afterwards
            j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(null);
            instance = new SafeImageDownloader(context.getApplicationContext());
            instance.init();
            j.a.a.e.c_2.c(previousNotifier);
        }
        return instance;
    }

    private void init() {

    }

    @Override
    void downloadImage(final String url, final File outputLocation) {
        ((j.a.a.a) null).f(new j.a.a.a.b("", 0L, "") {
            @Override
            public void j() {
                try {
                    // The parent still clears the URL from the pending set in its finally block.
                    SafeImageDownloader.super.downloadImage(url, outputLocation);
                } catch (Throwable e) {
                    // Any failure goes to the process default handler and is reported as an
                    // uncaught exception on this thread.
                    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                    handler.uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
