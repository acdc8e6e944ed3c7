package app.guide.items;

import android.content.Context;

import j.a.a.e.c_2;

public final class MenuLoaderSingleton extends MenuLoader {

    private static MenuLoaderSingleton instance = null;

    /**
     * Built on the first call and reused afterwards. init runs before the previous value is
     * restored, so loadMenus sees the cleared value.
     */
    public static MenuLoaderSingleton getInstance(Context context) {
        if (instance == null) {
            // Clear the current value while the instance is set up, then restore it
            c_2 previous = c_2.c(null);
            instance = new MenuLoaderSingleton(context.getApplicationContext());
            instance.init();
            c_2.c(previous);
        }
        return instance;
    }


    private MenuLoaderSingleton(Context context) {

    }

    private void init() {
        loadMenus();
    }
}
