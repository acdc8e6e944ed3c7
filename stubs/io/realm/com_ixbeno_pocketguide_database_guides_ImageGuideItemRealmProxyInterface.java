// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.DiagramGuideItem;
import com.ixbeno.pocketguide.database.guides.SymbolGuideItem;

/** Accessors of ImageGuideItem, as the model declares them (the store reads and writes the fields directly). */
public interface com_ixbeno_pocketguide_database_guides_ImageGuideItemRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String id);
    String realmGet$url();
    void realmSet$url(String url);
    String realmGet$path();
    void realmSet$path(String path);
    String realmGet$description();
    void realmSet$description(String description);
    String realmGet$alt();
    void realmSet$alt(String alt);
    DiagramGuideItem realmGet$parentDiagram();
    void realmSet$parentDiagram(DiagramGuideItem parentDiagram);
    SymbolGuideItem realmGet$parentSymbol();
    void realmSet$parentSymbol(SymbolGuideItem parentSymbol);
    Section realmGet$parentSection();
    void realmSet$parentSection(Section parentSection);
}
