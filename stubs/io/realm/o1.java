// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.InlineFormulaGuideItem;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;

/** Accessors of FormulaGuideItem, as the model declares them (the store reads and writes the fields directly). */
public interface o1 {
    long a();
    void m(long id);
    String v();
    void G(String latex);
    String L();
    void D(String preRenderedImagePath);
    RealmList N();
    void g2(RealmList terms);
    InlineFormulaGuideItem Q();
    void X1(InlineFormulaGuideItem inlineFormulaParent);
    boolean j1();
    void O1(boolean isInline);
    Section c();
    void b(Section parentSection);
    RealmBaseGuideItem l();
    void j(RealmBaseGuideItem realmBaseGuideItem);
}
