/*
 * Static helpers for the file system and for bundled assets. They delete a file, create a
 * directory tree, or read a whole asset as text through the application instance's asset manager.
 */
package com.ixbeno.pocketguide.utils;

import com.ixbeno.pocketguide.base.PocketGuideApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * Deletes the file at path if there is one; a null path or a missing file is left as it is.
     */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Creates the directory with any missing parents; an existing directory is kept.
     */
    public static void makeDirs(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Reads a file bundled in the app's assets, e.g. "tracker/tracking.json", as UTF-8 text.
     */
    public static String readFileAsString(String assetPath) throws IOException {
        StringBuilder text = new StringBuilder();
        // A missing asset makes open throw IOException before the try block starts, so in that
        // case there is nothing to close.
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                PocketGuideApp.getInstance().getAssets().open(assetPath), StandardCharsets.UTF_8));
        try {
            char[] buffer = new char[4096];
            int count;
            // read fills up to 4096 chars per call and returns -1 at the end of the stream. Only
            // count chars are appended, because the last chunk is usually shorter.
            while ((count = reader.read(buffer)) != -1) {
                text.append(buffer, 0, count);
            }
        } finally {
            // Closing the reader also closes the asset stream, even when a read throws.
            reader.close();
        }
        return text.toString();
    }
}
