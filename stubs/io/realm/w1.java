// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.DiagramGuideItem;
import com.ixbeno.pocketguide.database.guides.SymbolGuideItem;

/** Accessors of ImageGuideItem, as the model declares them (the store reads and writes the fields directly). */
public interface w1 {
    String a();
    void d(String id);
    String e();
    void f(String url);
    String Q1();
    void Y0(String path);
    String n();
    void r(String description);
    String V0();
    void R(String alt);
    DiagramGuideItem J0();
    void y1(DiagramGuideItem parentDiagram);
    SymbolGuideItem z();
    void x(SymbolGuideItem parentSymbol);
    Section c();
    void b(Section parentSection);
}
