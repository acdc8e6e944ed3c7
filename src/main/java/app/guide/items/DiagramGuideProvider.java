/*
 * Factory-built diagram loader that keeps an owner reference and sets the loader's Realm class to
 * RealmBaseGuideItem when it is constructed.
 */
package app.guide.items;

import android.content.Context;

public final class DiagramGuideProvider extends DiagramGuideLoader {

    private Object owner;

    private DiagramGuideProvider(Context context, Object owner) {
        this.owner = owner;
        init();
    }

    public static DiagramGuideProvider create(Context context, Object owner) {
        return new DiagramGuideProvider(context, owner);
    }

    private void init() {
        loadBaseItems();
    }
}
