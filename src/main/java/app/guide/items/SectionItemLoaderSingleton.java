/*
 * Lazily creates one shared section loader, sets its Realm class to Section with the view-change
 * notifier cleared, and hands back the same instance on every call.
 */
package app.guide.items;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionItemLoaderSingleton extends SectionItemLoader {

    private static SectionItemLoaderSingleton instance = null;

    public static SectionItemLoaderSingleton getInstance(Context context) {
        // Only the first call builds the loader; contexts passed on later calls are ignored.
        if (instance == null) {
            // Clear the current value while the instance is set up, then restore it
            OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(null);
            instance = new SectionItemLoaderSingleton(context.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previous);
        }
        return instance;
    }


    private SectionItemLoaderSingleton(Context context) {

    }

    private void init() {
        loadSections();
    }

}
