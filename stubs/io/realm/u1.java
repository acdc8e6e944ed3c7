// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;

/** Accessors of HeaderGuideItem, as the model declares them (the store reads and writes the fields directly). */
public interface u1 {
    String u();
    void s(String text);
    String x0();
    void f2(String subsectionId);
    String s0();
    void W0(String headerType);
    Section c();
    void b(Section parentSection);
    RealmBaseGuideItem l();
    void j(RealmBaseGuideItem realmBaseGuideItem);
}
