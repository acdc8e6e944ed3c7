/*
 * Wraps the private shared preferences file "Pref" and exposes three typed fields through the
 * helper's field factories. These are a download-complete flag defaulting to false, a string key,
 * and the total app usage time defaulting to 0.
 */
package app.prefs;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class AppPreferences extends SharedPreferencesHelper {
    public AppPreferences(final Context context) {
        super(context.getSharedPreferences("Pref", Context.MODE_PRIVATE));
    }

    public BooleanPrefField getFirstContentDownloadComplete() {
        return booleanField("firstContentDownloadComplete", false);
    }

    public StringPrefField getKey() {
        return stringField("key", "");
    }

    public LongPrefField getTotalAppUsageTime() {
        return longField("totalAppUsageTime", 0l);
    }

}
