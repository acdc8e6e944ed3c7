// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;

/** Accessors of FavouriteItem, as the model declares them (the store reads and writes the fields directly). */
public interface app_favourites_FavouriteItemRealmProxyInterface {
    RealmBaseGuideItem realmGet$guideItem();
    void realmSet$guideItem(RealmBaseGuideItem guideItem);
    String realmGet$title();
    void realmSet$title(String title);
    String realmGet$description();
    void realmSet$description(String description);
    int realmGet$type();
    void realmSet$type(int type);
    boolean realmGet$isFavourite();
    void realmSet$isFavourite(boolean isFavourite);
    Section realmGet$section();
    void realmSet$section(Section section);
}
