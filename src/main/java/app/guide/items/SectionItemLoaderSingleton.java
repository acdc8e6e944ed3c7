package app.guide.items;

import android.content.Context;

import j.a.a.e.c_2;

public final class SectionItemLoaderSingleton extends SectionItemLoader {

    private static SectionItemLoaderSingleton instance = null;

    /**
     * Created on the first call and shared afterwards. init, and so loadSections, runs while the
     * value is cleared, and the previous value is put back after.
     */
    public static SectionItemLoaderSingleton getInstance(Context context) {
        if (instance == null) {
            // Clear the current value while the instance is set up, then restore it
            c_2 previous = c_2.c(null);
            instance = new SectionItemLoaderSingleton(context.getApplicationContext());
            instance.init();
            c_2.c(previous);
        }
        return instance;
    }


    private SectionItemLoaderSingleton(Context context) {

    }

    private void init() {
        loadSections();
    }

}
