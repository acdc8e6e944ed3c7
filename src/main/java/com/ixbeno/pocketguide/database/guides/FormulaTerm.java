/*
 * Models one named term of a formula, holding its LaTeX, a description in two forms (with and
 * without HTML) and a pre-rendered image path. Each term belongs to a FormulaGuideItem through
 * formulaParent, and getSection reads through that parent, so the parent must be set before the
 * section is asked for. The term has no primary key and no RealmBaseGuideItem link of its own.
 */
package com.ixbeno.pocketguide.database.guides;

import com.ixbeno.pocketguide.database.Section;

import app.guide.items.GuideItem;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_ixbeno_pocketguide_database_guides_FormulaTermRealmProxyInterface;

public class FormulaTerm extends RealmObject implements GuideItem, com_ixbeno_pocketguide_database_guides_FormulaTermRealmProxyInterface {

    /**
     * latex and descriptionWithoutHtml have setters but are read only through realmGet$ methods;
     * no named getter exposes them.
     */
    protected String latex;
    protected String descriptionWithoutHtml;
    protected FormulaGuideItem formulaParent;
    protected String name;
    protected String description;
    protected String preRenderedImagePath;

    public FormulaTerm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setLatex(String latex) {
        realmSet$latex(latex);
    }

    public void setPreRenderedImagePath(String preRenderedImagePath) {
        realmSet$preRenderedImagePath(preRenderedImagePath);
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setDescriptionWithoutHtml(String descriptionWithoutHtml) {
        realmSet$descriptionWithoutHtml(descriptionWithoutHtml);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getName() {
        return realmGet$name();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getPreRenderedImagePath() {
        return realmGet$preRenderedImagePath();
    }

    @Override
    public Section getSection() {
        // Throws NullPointerException when formulaParent is unset; otherwise a term reports the
        // same section as its parent formula.
        return realmGet$formulaParent().getSection();
    }

    @Override
    public ItemType getType() {
        return ItemType.FORMULA_TERM;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public void realmSet$preRenderedImagePath(String preRenderedImagePath) {
        this.preRenderedImagePath = preRenderedImagePath;
    }

    @Override
    public String realmGet$preRenderedImagePath() {
        return this.preRenderedImagePath;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$latex(String latex) {
        this.latex = latex;
    }

    @Override
    public String realmGet$latex() {
        return this.latex;
    }

    @Override
    public void realmSet$descriptionWithoutHtml(String descriptionWithoutHtml) {
        this.descriptionWithoutHtml = descriptionWithoutHtml;
    }

    @Override
    public String realmGet$descriptionWithoutHtml() {
        return this.descriptionWithoutHtml;
    }

    @Override
    public FormulaGuideItem realmGet$formulaParent() {
        return formulaParent;
    }

    public void setFormulaParent(FormulaGuideItem item) {
        realmSet$formulaParent(item);
    }

    @Override
    public void realmSet$formulaParent(FormulaGuideItem item) {
        this.formulaParent = item;
    }

    @Override
    public void deleteItem() {
        // Calls only deleteFromRealm; no file at preRenderedImagePath is touched here.
        this.deleteFromRealm();
    }

    @Override
    public RealmBaseGuideItem getRealmBaseGuideItem() {
        // A term has no RealmBaseGuideItem field, so this always returns null.
        return null;
    }

}
