// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;

/** Accessors of InlineFormulaGuideItem, as the model declares them (the store reads and writes the fields directly). */
public interface y1 {
    RealmList m2();
    void T(RealmList inlineFormulaElement);
    boolean P1();
    void S0(boolean isFormulaToLong);
    Section c();
    void b(Section parentSection);
    RealmBaseGuideItem l();
    void j(RealmBaseGuideItem realmBaseGuideItem);
}
