package com.ixbeno.pocketguide.database.guides;

import com.ixbeno.pocketguide.database.Section;

import com.ixbeno.pocketguide.utils.FileUtils;

import app.guide.items.GuideItem;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.o1;

/**
 * Realm-stored formula kept as a LaTeX string with an optional pre-rendered image and a list of
 * terms. It can sit inside an inline formula through inlineFormulaParent.
 */
public class FormulaGuideItem extends RealmObject implements GuideItem, o1 {

    @PrimaryKey
    protected long id;
    protected String latex;
    protected InlineFormulaGuideItem inlineFormulaParent;
    protected RealmBaseGuideItem realmBaseGuideItem;
    protected String preRenderedImagePath;
    protected RealmList<FormulaTerm> terms;
    protected Section parentSection;
    protected boolean isInline;

    public FormulaGuideItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // New formulas default to block, not inline.
        setInline(false);
    }

    public long getId() {
        return a();
    }

    public void setId(long id) {
        m(id);
    }

    @Override
    public String v() {
        return latex;
    }

    public String getLatex() {
        return v();
    }

    public void setLatex(String latex) {
        G(latex);
    }

    public boolean isInline() {
        return j1();
    }

    public void setInline(boolean isInline) {
        O1(isInline);
    }

    public InlineFormulaGuideItem getInlineFormulaParent() {
        return Q();
    }

    public void setInlineFormulaParent(InlineFormulaGuideItem inlineFormulaParent) {
        X1(inlineFormulaParent);
    }

    public String getPreRenderedImagePath() {
        return L();
    }

    public void setPreRenderedImagePath(String preRenderedImagePath) {
        D(preRenderedImagePath);
    }

    public RealmList<FormulaTerm> getTerms() {
        return N();
    }

    public void setTerms(RealmList<FormulaTerm> terms) {
        g2(terms);
    }

    @Override
    public Section getSection() {
        return c();
    }

    public void setParentSection(Section parentSection) {
        b(parentSection);
    }

    @Override
    public GuideItem.ItemType getType() {
        return ItemType.FORMULA;
    }

    public void setRealmBaseGuideItem(RealmBaseGuideItem realmBaseGuideItem) {
        j(realmBaseGuideItem);
    }

    @Override
    public void prepare() {
        // The path is read and its file handled before v2 is called, since the file is only
        // reachable through this field.
        FileUtils.deleteFile(this.getPreRenderedImagePath());
        // A formula may have no terms list, so m() is called only when one exists.
        if (this.getTerms() != null) {
            this.getTerms().deleteAllFromRealm();
        }
        this.deleteFromRealm();
    }

    @Override
    public void G(String latex) {
        this.latex = latex;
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
    public void g2(RealmList terms) {
        this.terms = terms;
    }

    @Override
    public RealmList N() {
        return this.terms;
    }

    @Override
    public void X1(InlineFormulaGuideItem inlineFormulaParent) {
        this.inlineFormulaParent = inlineFormulaParent;
    }

    @Override
    public InlineFormulaGuideItem Q() {
        return this.inlineFormulaParent;
    }

    @Override
    public void O1(boolean isInline) {
        this.isInline = isInline;
    }

    @Override
    public boolean j1() {
        return this.isInline;
    }

    @Override
    public void b(Section parentSection) {
        this.parentSection = parentSection;
    }

    @Override
    public Section c() {
        return this.parentSection;
    }

    @Override
    public void m(long id) {
        this.id = id;
    }

    @Override
    public long a() {
        return this.id;
    }

    @Override
    public void j(RealmBaseGuideItem realmBaseGuideItem) {
        this.realmBaseGuideItem = realmBaseGuideItem;
    }

    @Override
    public RealmBaseGuideItem l() {
        return this.realmBaseGuideItem;
    }

    @Override
    public RealmBaseGuideItem getRealmBaseGuideItem() {
        return l();
    }

    @Override
    public int hashCode() {
        // Only latex and the inline flag feed the hash; id, section and terms do not. For example,
        // latex "x" and inline true give 31 * 120 + 1 = 3721. A null latex throws
        // NullPointerException.
        int result = v().hashCode();
        result = 31 * result + (j1() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // toString needs a parent section; c() returning null throws NullPointerException here.
        return "FormulaGuideItem{" +
                "id=" + a() +
                ", latex='" + v() + '\'' +
                ", parentSection=" + c().toString() +
                '}';
    }
}
