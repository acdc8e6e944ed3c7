/*
 * Factory-built search loader that keeps an owner reference; its init does nothing, so no query
 * runs until search is called.
 */
package app.guide.items;

import android.content.Context;

public final class GuideSearchProvider extends GuideSearchLoader {

    private Object owner;

    private GuideSearchProvider(Context context, Object owner) {
        this.owner = owner;
        init();
    }

    public static GuideSearchProvider create(Context context, Object owner) {
        return new GuideSearchProvider(context, owner);
    }

    private void init() {

    }

}
