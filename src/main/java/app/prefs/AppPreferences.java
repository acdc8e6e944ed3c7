package app.prefs;

import android.content.Context;

import prefs.core.shared.typed.BooleanPreference;
import prefs.core.shared.typed.LongPreference;
import prefs.core.shared.typed.PreferenceStore;
import prefs.core.shared.typed.StringPreference;

public final class AppPreferences extends PreferenceStore {
    public AppPreferences(final Context context) {
        // Every preference lives in one private file named "Pref".
        super(context.getSharedPreferences("Pref", Context.MODE_PRIVATE));
    }

    public BooleanPreference getFirstContentDownloadComplete() {
        // Each call builds a fresh view over the same stored key. The defaults apply only while
        // the key is unset.
        return booleanPreference("firstContentDownloadComplete", false);
    }

    public StringPreference getKey() {
        return stringPreference("key", "");
    }

    public LongPreference getTotalAppUsageTime() {
        return longPreference("totalAppUsageTime", 0l);
    }

}
