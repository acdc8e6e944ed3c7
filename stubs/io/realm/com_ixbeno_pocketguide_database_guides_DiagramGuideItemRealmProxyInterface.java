// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;
import app.favourites.FavouriteItem;

/** Accessors of DiagramGuideItem, as the model declares them (the store reads and writes the fields directly). */
public interface com_ixbeno_pocketguide_database_guides_DiagramGuideItemRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long id);
    String realmGet$description();
    void realmSet$description(String description);
    String realmGet$diagramType();
    void realmSet$diagramType(String diagramType);
    RealmList realmGet$pages();
    void realmSet$pages(RealmList pages);
    Section realmGet$parentSection();
    void realmSet$parentSection(Section parentSection);
    FavouriteItem realmGet$favouriteItem();
    void realmSet$favouriteItem(FavouriteItem favouriteItem);
    RealmBaseGuideItem realmGet$realmBaseGuideItem();
    void realmSet$realmBaseGuideItem(RealmBaseGuideItem realmBaseGuideItem);
}
