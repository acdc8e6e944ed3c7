package com.ixbeno.pocketguide.database.guides;

import com.ixbeno.pocketguide.database.Section;

import app.guide.items.GuideItem;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.q1;

/**
 * Named term of a formula. It has no id of its own, and its section comes from its parent formula.
 */
public class FormulaTerm extends RealmObject implements GuideItem, q1 {

    protected String latex;
    /**
     * Kept apart from description and set on its own; nothing here keeps the two in step.
     */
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
        G(latex);
    }

    public void setPreRenderedImagePath(String preRenderedImagePath) {
        D(preRenderedImagePath);
    }

    public void setDescription(String description) {
        r(description);
    }

    public void setDescriptionWithoutHtml(String descriptionWithoutHtml) {
        R0(descriptionWithoutHtml);
    }

    public void setName(String name) {
        h1(name);
    }

    public String getName() {
        return U1();
    }

    public String getDescription() {
        return n();
    }

    public String getPreRenderedImagePath() {
        return L();
    }

    @Override
    public Section getSection() {
        // A term with no formulaParent throws NullPointerException here.
        return S1().getSection();
    }

    @Override
    public ItemType getType() {
        return ItemType.FORMULA_TERM;
    }

    @Override
    public void h1(String name) {
        this.name = name;
    }

    @Override
    public String U1() {
        return this.name;
    }

    @Override
    public void D(String preRenderedImagePath) {
        this.preRenderedImagePath = preRenderedImagePath;
    }

    @Override
    public String L() {
        return this.preRenderedImagePath;
    }

    @Override
    public String n() {
        return description;
    }

    @Override
    public void r(String description) {
        this.description = description;
    }

    @Override
    public void G(String latex) {
        this.latex = latex;
    }

    @Override
    public String v() {
        return this.latex;
    }

    @Override
    public void R0(String descriptionWithoutHtml) {
        this.descriptionWithoutHtml = descriptionWithoutHtml;
    }

    @Override
    public String f0() {
        return this.descriptionWithoutHtml;
    }

    @Override
    public FormulaGuideItem S1() {
        return formulaParent;
    }

    public void setFormulaParent(FormulaGuideItem item) {
        J1(item);
    }

    @Override
    public void J1(FormulaGuideItem item) {
        this.formulaParent = item;
    }

    @Override
    public void prepare() {
        // Calls only v2; no file at preRenderedImagePath is touched here.
        this.deleteFromRealm();
    }

    @Override
    public RealmBaseGuideItem getRealmBaseGuideItem() {
        // Terms never link to a base item, so this always returns null.
        return null;
    }

}
