// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;

/** Accessors of HeaderGuideItem, as the model declares them (the store reads and writes the fields directly). */
public interface com_ixbeno_pocketguide_database_guides_HeaderGuideItemRealmProxyInterface {
    String realmGet$text();
    void realmSet$text(String text);
    String realmGet$subsectionId();
    void realmSet$subsectionId(String subsectionId);
    String realmGet$headerType();
    void realmSet$headerType(String headerType);
    Section realmGet$parentSection();
    void realmSet$parentSection(Section parentSection);
    RealmBaseGuideItem realmGet$realmBaseGuideItem();
    void realmSet$realmBaseGuideItem(RealmBaseGuideItem realmBaseGuideItem);
}
