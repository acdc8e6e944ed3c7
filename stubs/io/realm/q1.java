// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import com.ixbeno.pocketguide.database.guides.FormulaGuideItem;

/** Accessors of FormulaTerm, as the model declares them (the store reads and writes the fields directly). */
public interface q1 {
    String U1();
    void h1(String name);
    String L();
    void D(String preRenderedImagePath);
    String n();
    void r(String description);
    String v();
    void G(String latex);
    String f0();
    void R0(String descriptionWithoutHtml);
    FormulaGuideItem S1();
    void J1(FormulaGuideItem formulaParent);
}
