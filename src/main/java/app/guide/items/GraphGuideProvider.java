/*
 * Factory-built graph loader that stores an owner reference and sets the Realm class to
 * RealmBaseGuideItem during construction.
 */
package app.guide.items;

import android.content.Context;

public final class GraphGuideProvider extends GraphGuideLoader {

    private Object owner;

    private GraphGuideProvider(Context context, Object owner) {
        this.owner = owner;
        init();
    }

    public static GraphGuideProvider create(Context context, Object owner) {
        return new GraphGuideProvider(context, owner);
    }

    private void init() {
        loadBaseItems();
    }

}
