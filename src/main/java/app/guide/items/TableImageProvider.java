/*
 * Factory-built table-image loader that stores an owner reference and sets the Realm class to
 * RealmBaseGuideItem in its constructor.
 */
package app.guide.items;

import android.content.Context;

public final class TableImageProvider extends TableImageLoader {

    private Object owner;

    private TableImageProvider(Context context, Object owner) {
        this.owner = owner;
        init();
    }

    public static TableImageProvider create(Context context, Object owner) {
        return new TableImageProvider(context, owner);
    }

    private void init() {
        loadBaseItems();
    }

}
