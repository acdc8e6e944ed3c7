/*
 * Builds app-wide path and server constants once, when the class is first loaded, so
 * PocketGuideApp.getInstance() must already return the application by then.
 */
package com.ixbeno.pocketguide.utils;

import com.ixbeno.pocketguide.base.PocketGuideApp;

import static java.io.File.separator;

public class AppPaths {

    public static final String BASE_URL = DeviceUtils.isTestableVersion() ? "https://cms-preprod.example/" :
            "https://www.company.example/";

    private final static String filesDir = PocketGuideApp.getInstance().getFilesDir().getAbsolutePath();

    /**
     * Each cache directory ends with a separator, so a file name can be appended directly.
     */
    public static final String FORMULA_CACHE_DIR = filesDir + separator + "pre_render" + separator + "formulas" + separator;
    public static final String TABLE_CACHE_DIR = filesDir + separator + "pre_render" + separator + "tables" + separator;

    public static final String IMAGE_CACHE_DIR = filesDir + separator + "images" + separator;

}
