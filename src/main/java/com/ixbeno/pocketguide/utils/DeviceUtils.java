/*
 * Static helpers for device facts and layout sizes, read from the application's resources and
 * display metrics. Sizing goes through getDisplaySize, which caches the display metrics on first
 * use. From there it feeds getTableSize, where width is capped by a limit and height follows the
 * table aspect ratio, and getFormulaSize, where width is capped by a limit, the content padding
 * and the formula maximum. The screen-size and drawer-adjusted methods only choose that limit.
 * Flags such as tablet or develop mode are boolean resources, read through the application
 * instance captured when the class is initialised.
 */
package com.ixbeno.pocketguide.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Utility item for handling basic application detail of device.
 */
public class DeviceUtils {
    static PocketGuideApp app = PocketGuideApp.getInstance();
    /**
     * Filled on the first getDisplaySize call and reused afterwards; each call still builds a
     * fresh Point from it.
     */
    private static DisplayMetrics displayMetrics;

    private static String logTag = DeviceUtils.class.getCanonicalName();

    private static final String emailPatternString = "^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\." +
            "[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)" +
            "+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$";

    // The compiled email pattern is not kept
    static {
        Pattern.compile(emailPatternString);
    }

    public static String ensureScheme(String url) {
        if (!url.toLowerCase().matches("^\\w+://.*")) {
            url = "https://" + url;
        }
        return url;
    }

    /**
     * Null or empty input gives an empty string; otherwise only the first character is upper-cased
     * and the rest is left as is.
     */
    private static String capitalizeFirst(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Scales by the density of the given context's display metrics; at density 2.0, 16 dp gives
     * 32.0 px.
     */
    public static float dpToPx(Context ctx, float dp) {
        Resources r = ctx.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    // returns app version

    public static String getAppVersion(Context context) {
        // Any failure in the package lookup is logged and yields an empty string rather than
        // propagating.
        String appVersion = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (Exception e) {
            Logger.error(logTag, "exception getApplicationVersion e:" + e.toString());
            appVersion = "";
        }
        return appVersion;
    }


    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker when the model already begins with it: maker "maker" and
        // model "maker M1" give "Maker M1", not "Maker maker M1". The check is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }

    public static Point getScreenSize() {
        return getFullScreenSize();
    }

    public static Point getScreenSizeLimited(int width) {
        return getTableSize(width);
    }

    // Formula size for the area beside the drawer menus on tablets
    public static Point getDrawerAdjustedSize() {
        Point dispSize;
        // Phones keep no limit, so only the screen and the formula maximum constrain the width.
        int maxWidth = Integer.MAX_VALUE;
        if (isTablet(app)) {
            Point d = DeviceUtils.getDisplaySize();
            int longEdge = Math.max(d.x, d.y);
            // On tablets the room beside the drawers is the long display edge minus both drawer
            // widths, e.g. 2000 - (300 + 400) = 1300 px.
            maxWidth = longEdge - (PocketGuideApp.getInstance().getResources().getDimensionPixelSize(R.dimen.drawer_menu_width) +
                    PocketGuideApp.getInstance().getResources().getDimensionPixelSize(R.dimen.drawer_submenu_width));
        }

        dispSize = getFormulaSize(maxWidth);
        return dispSize;
    }

    // Formula size limited by maxWidth, the screen and the formula max width/height
    public static Point getFormulaSize(int maxWidth) {
        Point dispSize = new Point();
        Point d = DeviceUtils.getDisplaySize();

        // Tablets use the longer display edge whatever the orientation; other devices use the
        // current width.
        int width = Math.min(maxWidth, isTablet(app) ? Math.max(d.x, d.y) : d.x);

        int fWidth = PocketGuideApp.getInstance().getResources().getDimensionPixelSize(R.dimen.formula_max_width);
        int fHeight = PocketGuideApp.getInstance().getResources().getDimensionPixelSize(R.dimen.formula_max_height);

        // Get padding from padding formula is in
        int padding = PocketGuideApp.getInstance().getResources().getDimensionPixelSize(R.dimen.guides_content_padding);

        // Subtract padding from both sides
        width -= 2 * padding;

        // Worked case: a limit of 1300 minus 2 × 20 padding gives 1260, so with a formula maximum
        // of 1000 the width is 1000. The height is always the formula maximum height.
        if (width >= fWidth) {
            dispSize.x = fWidth;
        } else {
            dispSize.x = width;
        }
        dispSize.y = fHeight;

        return dispSize;
    }

    public static Point getDisplaySize() {
        if (displayMetrics == null) {
            displayMetrics = app.getResources().getDisplayMetrics();
        }
        return new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    public static Point getFullScreenSize() {
        return getTableSize(Integer.MAX_VALUE);
    }

    public static Point getTableSize(int maxWidth) {
        Point d = DeviceUtils.getDisplaySize();
        Point dispSize = new Point();
        // Integer.MAX_VALUE as maxWidth means the plain display width is used.
        int shortEdge = Math.min(maxWidth, d.x);

        int tWidth = PocketGuideApp.getInstance().getResources().getDimensionPixelSize(R.dimen.table_max_width);
        int tHeight = PocketGuideApp.getInstance().getResources().getDimensionPixelSize(R.dimen.table_max_height);

        // Height keeps the table dimensions' ratio: with 600 by 400 the ratio is about 0.667, so a
        // width of 1080 gives a height of 720 after truncation.
        float ratio = (float) tHeight / (float) tWidth;

        dispSize.x = shortEdge;
        dispSize.y = (int) (dispSize.x * ratio);
        return dispSize;
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) PocketGuideApp.getInstance().getBaseContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo != null) {
                // True as soon as any reported network is connected; a missing service or network
                // list yields false.
                for (NetworkInfo aNetworkInfo : networkInfo) {
                    if (aNetworkInfo.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }

    public static boolean isDevelopMode() {
        // Flags like this one are boolean resources, so their value follows the resource
        // qualifiers that match the current configuration.
        return app.getResources().getBoolean(R.bool.is_develop_mode);
    }

    public static boolean isPortrait(final Context context) {
        return app.getResources().getBoolean(R.bool.isPortrait);
    }

    public static boolean isTablet(final Context context) {
        return app.getResources().getBoolean(R.bool.isTablet);
    }

    public static boolean isTestableVersion() {
        return app.getResources().getBoolean(R.bool.is_testable_version);
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("https://") || url.startsWith("http://"));
    }

    public static void openUrl(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the activity is started from the application context, which is not an
        // activity.
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PocketGuideApp.getInstance().startActivity(browserIntent);
    }

    public static double roundTo(double value, int places) {
        // Negative places are rejected; otherwise the double's exact decimal expansion is rounded
        // half-up, so roundTo(1.2345, 2) gives 1.23.
        if (places < 0) throw new IllegalArgumentException();
        else {
            BigDecimal decimal = new BigDecimal(value);
            decimal = decimal.setScale(places, RoundingMode.HALF_UP);
            return decimal.doubleValue();
        }
    }

    public static void toggleOrientation(Activity activity) {
        // Sets a fixed orientation rather than flipping the current one: landscape on tablets,
        // portrait elsewhere.
        if (DeviceUtils.isTablet(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static boolean showErrorAsDialog() {
        return app.getResources().getBoolean(R.bool.show_error_as_dialog);
    }
}
