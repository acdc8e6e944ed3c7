// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.InlineFormulaGuideItem;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;

/** Accessors of FormulaGuideItem, as the model declares them (the store reads and writes the fields directly). */
public interface com_ixbeno_pocketguide_database_guides_FormulaGuideItemRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long id);
    String realmGet$latex();
    void realmSet$latex(String latex);
    String realmGet$preRenderedImagePath();
    void realmSet$preRenderedImagePath(String preRenderedImagePath);
    RealmList realmGet$terms();
    void realmSet$terms(RealmList terms);
    InlineFormulaGuideItem realmGet$inlineFormulaParent();
    void realmSet$inlineFormulaParent(InlineFormulaGuideItem inlineFormulaParent);
    boolean realmGet$isInline();
    void realmSet$isInline(boolean isInline);
    Section realmGet$parentSection();
    void realmSet$parentSection(Section parentSection);
    RealmBaseGuideItem realmGet$realmBaseGuideItem();
    void realmSet$realmBaseGuideItem(RealmBaseGuideItem realmBaseGuideItem);
}
