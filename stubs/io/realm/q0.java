// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;

/** Accessors of FavouriteItem, as the model declares them (the store reads and writes the fields directly). */
public interface q0 {
    RealmBaseGuideItem L1();
    void R1(RealmBaseGuideItem guideItem);
    String g();
    void h(String title);
    String j2();
    void z1(String description);
    int k2();
    void m0(int type);
    boolean l0();
    void o0(boolean isFavourite);
    Section q0();
    void n1(Section section);
}
