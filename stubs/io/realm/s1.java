// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import com.ixbeno.pocketguide.database.Section;
import app.favourites.FavouriteItem;

import java.util.Date;

/** Accessors of GuideMenu, as the model declares them (the store reads and writes the fields directly). */
public interface s1 {
    String a();
    void d(String id);
    String g();
    void h(String title);
    String e();
    void f(String url);
    String A();
    void w(String contentId);
    RealmList K();
    void E(RealmList childItems);
    int L0();
    void o2(int layerLevel);
    Date i();
    void k(Date lastUpdated);
    Section H();
    void J(Section section);
    int I();
    void B(int sectionNumber);
    int B0();
    void S(int subSectionNumber);
    String C();
    void k1(String sectionReference);
    FavouriteItem q();
    void o(FavouriteItem favouriteItem);
}
