// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;

/** Accessors of InlineFormulaGuideItem, as the model declares them (the store reads and writes the fields directly). */
public interface com_ixbeno_pocketguide_database_guides_InlineFormulaGuideItemRealmProxyInterface {
    RealmList realmGet$inlineFormulaElement();
    void realmSet$inlineFormulaElement(RealmList inlineFormulaElement);
    boolean realmGet$isFormulaToLong();
    void realmSet$isFormulaToLong(boolean isFormulaToLong);
    Section realmGet$parentSection();
    void realmSet$parentSection(Section parentSection);
    RealmBaseGuideItem realmGet$realmBaseGuideItem();
    void realmSet$realmBaseGuideItem(RealmBaseGuideItem realmBaseGuideItem);
}
