// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import com.ixbeno.pocketguide.database.guides.FormulaGuideItem;

/** Accessors of FormulaTerm, as the model declares them (the store reads and writes the fields directly). */
public interface com_ixbeno_pocketguide_database_guides_FormulaTermRealmProxyInterface {
    String realmGet$name();
    void realmSet$name(String name);
    String realmGet$preRenderedImagePath();
    void realmSet$preRenderedImagePath(String preRenderedImagePath);
    String realmGet$description();
    void realmSet$description(String description);
    String realmGet$latex();
    void realmSet$latex(String latex);
    String realmGet$descriptionWithoutHtml();
    void realmSet$descriptionWithoutHtml(String descriptionWithoutHtml);
    FormulaGuideItem realmGet$formulaParent();
    void realmSet$formulaParent(FormulaGuideItem formulaParent);
}
