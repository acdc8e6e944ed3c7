// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import com.ixbeno.pocketguide.database.Section;
import app.favourites.FavouriteItem;

import java.util.Date;

/** Accessors of GuideMenu, as the model declares them (the store reads and writes the fields directly). */
public interface com_ixbeno_pocketguide_database_guides_GuideMenuRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String id);
    String realmGet$title();
    void realmSet$title(String title);
    String realmGet$url();
    void realmSet$url(String url);
    String realmGet$contentId();
    void realmSet$contentId(String contentId);
    RealmList realmGet$childItems();
    void realmSet$childItems(RealmList childItems);
    int realmGet$layerLevel();
    void realmSet$layerLevel(int layerLevel);
    Date realmGet$lastUpdated();
    void realmSet$lastUpdated(Date lastUpdated);
    Section realmGet$section();
    void realmSet$section(Section section);
    int realmGet$sectionNumber();
    void realmSet$sectionNumber(int sectionNumber);
    int realmGet$subSectionNumber();
    void realmSet$subSectionNumber(int subSectionNumber);
    String realmGet$sectionReference();
    void realmSet$sectionReference(String sectionReference);
    FavouriteItem realmGet$favouriteItem();
    void realmSet$favouriteItem(FavouriteItem favouriteItem);
}
