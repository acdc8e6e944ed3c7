package com.ixbeno.pocketguide.utils;

/**
 * Callback used when a bitmap gets saved to disk
 */
public interface ImageSaveCallback {
    /**
     * saveBitmap calls exactly one of these per call, synchronously on its caller's thread.
     */
    void onSuccess();

    void onError(ImageDownloader.SaveException reason);
}
