// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;
import app.favourites.FavouriteItem;

/** Accessors of DiagramGuideItem, as the model declares them (the store reads and writes the fields directly). */
public interface m1 {
    long a();
    void m(long id);
    String n();
    void r(String description);
    String A0();
    void N1(String diagramType);
    RealmList K0();
    void M1(RealmList pages);
    Section c();
    void b(Section parentSection);
    FavouriteItem q();
    void o(FavouriteItem favouriteItem);
    RealmBaseGuideItem l();
    void j(RealmBaseGuideItem realmBaseGuideItem);
}
