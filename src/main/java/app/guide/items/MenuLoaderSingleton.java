/*
 * Lazily creates one shared menu loader, sets its Realm class to GuideMenu while the view-change
 * notifier is cleared, and returns that same instance on every later call.
 */
package app.guide.items;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuLoaderSingleton extends MenuLoader {

    private static MenuLoaderSingleton instance = null;

    public static MenuLoaderSingleton getInstance(Context context) {
        // Later calls skip setup, and their context argument has no effect.
        if (instance == null) {
            // Clear the current value while the instance is set up, then restore it
            OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(null);
            instance = new MenuLoaderSingleton(context.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previous);
        }
        return instance;
    }


    private MenuLoaderSingleton(Context context) {

    }

    private void init() {
        loadMenus();
    }
}
