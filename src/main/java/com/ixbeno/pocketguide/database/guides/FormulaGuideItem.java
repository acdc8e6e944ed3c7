/*
 * Models a formula guide entry in Realm: its LaTeX source, an optional path to a pre-rendered
 * image, a list of FormulaTerm entries, a parent Section and, when it sits inside running text, an
 * InlineFormulaGuideItem parent. FormulaTerm objects point back to this item and take their
 * section from it. The LaTeX string and the isInline flag, which defaults to false, are what
 * hashCode combines. deleteItem removes the image file, then the terms, then this object.
 */
package com.ixbeno.pocketguide.database.guides;

import com.ixbeno.pocketguide.database.Section;

import com.ixbeno.pocketguide.utils.FileUtils;

import app.guide.items.GuideItem;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_ixbeno_pocketguide_database_guides_FormulaGuideItemRealmProxyInterface;

public class FormulaGuideItem extends RealmObject implements GuideItem, com_ixbeno_pocketguide_database_guides_FormulaGuideItemRealmProxyInterface {

    @PrimaryKey
    protected long id;
    protected String latex;
    protected InlineFormulaGuideItem inlineFormulaParent;
    protected RealmBaseGuideItem realmBaseGuideItem;
    protected String preRenderedImagePath;
    protected RealmList<FormulaTerm> terms;
    protected Section parentSection;
    protected boolean isInline;

    /**
     * Starts every formula as non-inline; the flag changes only through setInline.
     */
    public FormulaGuideItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setInline(false);
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    @Override
    public String realmGet$latex() {
        return latex;
    }

    public String getLatex() {
        return realmGet$latex();
    }

    public void setLatex(String latex) {
        realmSet$latex(latex);
    }

    public boolean isInline() {
        return realmGet$isInline();
    }

    public void setInline(boolean isInline) {
        realmSet$isInline(isInline);
    }

    /**
     * inlineFormulaParent and isInline are separate fields, and nothing in this class keeps them
     * in step with each other.
     */
    public InlineFormulaGuideItem getInlineFormulaParent() {
        return realmGet$inlineFormulaParent();
    }

    public void setInlineFormulaParent(InlineFormulaGuideItem inlineFormulaParent) {
        realmSet$inlineFormulaParent(inlineFormulaParent);
    }

    public String getPreRenderedImagePath() {
        return realmGet$preRenderedImagePath();
    }

    public void setPreRenderedImagePath(String preRenderedImagePath) {
        realmSet$preRenderedImagePath(preRenderedImagePath);
    }

    public RealmList<FormulaTerm> getTerms() {
        return realmGet$terms();
    }

    public void setTerms(RealmList<FormulaTerm> terms) {
        realmSet$terms(terms);
    }

    @Override
    public Section getSection() {
        return realmGet$parentSection();
    }

    public void setParentSection(Section parentSection) {
        realmSet$parentSection(parentSection);
    }

    @Override
    public GuideItem.ItemType getType() {
        // Returns FORMULA regardless of isInline.
        return ItemType.FORMULA;
    }

    public void setRealmBaseGuideItem(RealmBaseGuideItem realmBaseGuideItem) {
        realmSet$realmBaseGuideItem(realmBaseGuideItem);
    }

    @Override
    public void deleteItem() {
        // The path is read and its file handled before deleteFromRealm is called, since the file
        // is only reachable through this field.
        FileUtils.deleteFile(this.getPreRenderedImagePath());
        // A formula may have no terms list, so deleteAllFromRealm() is called only when one
        // exists.
        if (this.getTerms() != null) {
            // deleteAllFromRealm removes the terms directly, so FormulaTerm.deleteItem is not
            // called for them.
            this.getTerms().deleteAllFromRealm();
        }
        this.deleteFromRealm();
    }

    @Override
    public void realmSet$latex(String latex) {
        this.latex = latex;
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
    public void realmSet$terms(RealmList terms) {
        this.terms = terms;
    }

    @Override
    public RealmList realmGet$terms() {
        return this.terms;
    }

    @Override
    public void realmSet$inlineFormulaParent(InlineFormulaGuideItem inlineFormulaParent) {
        this.inlineFormulaParent = inlineFormulaParent;
    }

    @Override
    public InlineFormulaGuideItem realmGet$inlineFormulaParent() {
        return this.inlineFormulaParent;
    }

    @Override
    public void realmSet$isInline(boolean isInline) {
        this.isInline = isInline;
    }

    @Override
    public boolean realmGet$isInline() {
        return this.isInline;
    }

    @Override
    public void realmSet$parentSection(Section parentSection) {
        this.parentSection = parentSection;
    }

    @Override
    public Section realmGet$parentSection() {
        return this.parentSection;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public long realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$realmBaseGuideItem(RealmBaseGuideItem realmBaseGuideItem) {
        this.realmBaseGuideItem = realmBaseGuideItem;
    }

    @Override
    public RealmBaseGuideItem realmGet$realmBaseGuideItem() {
        return this.realmBaseGuideItem;
    }

    @Override
    public RealmBaseGuideItem getRealmBaseGuideItem() {
        return realmGet$realmBaseGuideItem();
    }

    @Override
    public int hashCode() {
        // Requires a non-null latex. Example: latex "x" (hash 120) with isInline true gives 31 *
        // 120 + 1 = 3721; the same latex non-inline gives 3720.
        int result = realmGet$latex().hashCode();
        result = 31 * result + (realmGet$isInline() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // toString needs a parent section; realmGet$parentSection() returning null throws
        // NullPointerException here.
        return "FormulaGuideItem{" +
                "id=" + realmGet$id() +
                ", latex='" + realmGet$latex() + '\'' +
                ", parentSection=" + realmGet$parentSection().toString() +
                '}';
    }
}
