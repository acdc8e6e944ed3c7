/*
 * Feeds HTML snippets to a GuideHtmlParser built by ContextGuideHtmlParser.create and checks the
 * Realm items it returns for a Section created before each test. Each test runs inside one write
 * transaction that is cancelled afterwards, so no item outlives its test. A GuideFormulaListener
 * records in found every formula and every piece of markup handed on for pre-rendering. This lets
 * the tests check the order and item ids of those callbacks alongside the parsed items.
 */
package com.ixbeno.pocketguide.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixbeno.pocketguide.AppTestBase;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.DiagramGuideItem;
import com.ixbeno.pocketguide.database.guides.FormulaGuideItem;
import com.ixbeno.pocketguide.database.guides.FormulaTerm;
import com.ixbeno.pocketguide.database.guides.HeaderGuideItem;
import com.ixbeno.pocketguide.database.guides.ImageGuideItem;
import com.ixbeno.pocketguide.database.guides.InlineFormulaGuideItem;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;
import com.ixbeno.pocketguide.database.guides.SymbolGuideItem;
import com.ixbeno.pocketguide.database.guides.TableGuideItem;
import com.ixbeno.pocketguide.database.guides.TextGuideItem;
import com.ixbeno.pocketguide.utils.AppPaths;
import com.ixbeno.pocketguide.view.guides.component.HeaderTextView;

import app.calculator.ContextGuideHtmlParser;
import app.calculator.GuideFormulaListener;
import app.calculator.GuideHtmlParser;
import app.guide.items.GuideItem;
import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules by which GuideHtmlParser turns a section's HTML into guide items. */
public class GuideHtmlParserTest extends AppTestBase {
    /**
     * Callback records in call order: formulas as latex, then inline or block, then item id;
     * onLatexFound markup as it is.
     */
    private final List<String> found = new ArrayList<>();
    private Realm realm;
    private GuideHtmlParser parser;
    private Section section;

    @Before
    public void openTransaction() {
        realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        parser = ContextGuideHtmlParser.create(RuntimeEnvironment.getApplication(), null);
        parser.setFormulaListener(new GuideFormulaListener() {
            @Override
            public void onFormulaFound(String latex, boolean isInline, long itemId) {
                // The item id comes from the parser, so the asserts can tie a queued formula to
                // the stored item.
                found.add(latex + (isInline ? " inline " : " block ") + itemId);
            }

            @Override
            public void onLatexFound(String latex) {
                found.add(latex);
            }
        });
        // The transaction stays open through the test, because parseHtml creates objects only
        // inside one.
        realm.beginTransaction();
        // The section every parsed item must point back to, created under the primary key
        // section_test.
        section = realm.createObject(Section.class, "section_test");
    }

    @After
    public void closeTransaction() {
        realm.cancelTransaction();
        realm.close();
    }

    @Test
    public void eachBlockBecomesAnItemOfItsKindAndWrappersAreParsedInPlace() {
        String table = "<table id=\"tbl_levels\"><caption>Levels</caption><tbody><tr><td>1</td></tr></tbody></table>";
        // Nine top-level blocks give nine items. The Caution data-type maps to CAUTION, while the
        // unknown aside falls back to BODY.
        List<RealmBaseGuideItem> items = parser.parseHtml(realm, "<h1>One</h1><h2>Two</h2><h3>Three</h3>"
                + "<p>Plain <b>text</b></p><p data-type=\"Caution\">Careful</p><p data-type=\"aside\">Other</p>"
                + "<div data-type=\"rule\">Rule</div><div class=\"wrap\"><section><ul><li>a</li></ul></section></div>"
                + table, section);

        assertEquals(9, items.size());
        assertEquals(HeaderTextView.HeaderType.H1, ((HeaderGuideItem) items.get(0).getGuideItem()).getHeaderType());
        assertEquals(HeaderTextView.HeaderType.H2, ((HeaderGuideItem) items.get(1).getGuideItem()).getHeaderType());
        assertEquals(HeaderTextView.HeaderType.H3, ((HeaderGuideItem) items.get(2).getGuideItem()).getHeaderType());
        assertText(items.get(3), TextGuideItem.GuideTextType.BODY, "Plain <b>text</b>");
        assertText(items.get(4), TextGuideItem.GuideTextType.CAUTION, "Careful");
        assertText(items.get(5), TextGuideItem.GuideTextType.BODY, "Other");
        assertText(items.get(6), TextGuideItem.GuideTextType.RULE, "Rule");
        // A list keeps its whole markup; the div and the unknown tag around it make no item.
        assertText(items.get(7), TextGuideItem.GuideTextType.BODY, "<ul>\n <li>a</li>\n</ul>");
        TableGuideItem tableItem = (TableGuideItem) items.get(8).getGuideItem();
        assertEquals("Levels", tableItem.getName());
        // The table's id attribute becomes its contentId, and a query by it returns the same
        // object.
        assertEquals(tableItem, realm.where(TableGuideItem.class).equalTo("contentId", "tbl_levels").findFirst());
        // The table's markup is handed on for its snapshot, which the item names by that markup's hash.
        assertEquals(List.of(tableItem.getContent()), found);
        // The path is TABLE_CACHE_DIR plus the markup's String.hashCode plus .png; a negative hash
        // keeps its minus sign.
        assertEquals(AppPaths.TABLE_CACHE_DIR + tableItem.getContent().hashCode() + ".png", tableItem.getPreRenderPath());
        // Every item, whatever its kind, is linked to the section passed to parseHtml.
        for (RealmBaseGuideItem item : items) {
            assertEquals(section, item.getGuideItem().getSection());
        }
    }

    @Test
    public void inlineFormulasSplitAParagraphIntoTextAndFormulaParts() {
        // Both spellings, Inlineformula and InlineFormula, are taken as inline formulas.
        List<RealmBaseGuideItem> items = parser.parseHtml(realm, "<p>Gain <span data-type=\"Inlineformula\">$G$</span> at "
                + "<span data-type=\"InlineFormula\">$f$</span></p><p><span data-type=\"Inlineformula\">$x^2$</span> grows</p>", section);

        // Each paragraph holding a formula becomes one InlineFormulaGuideItem, whose parts
        // alternate text and formula.
        assertEquals(2, items.size());
        List<RealmBaseGuideItem> parts = ((InlineFormulaGuideItem) items.get(0).getGuideItem()).getInlineFormulaElement();
        assertEquals(4, parts.size());
        assertEquals("Gain ", ((TextGuideItem) parts.get(0).getGuideItem()).getText());
        FormulaGuideItem gain = (FormulaGuideItem) parts.get(1).getGuideItem();
        assertEquals("$G$", gain.getLatex());
        assertTrue(gain.isInline());
        // The file name hashes the LaTeX with its dollar signs, so equal formulas share one
        // pre-rendered image.
        assertEquals(AppPaths.FORMULA_CACHE_DIR + "$G$".hashCode() + ".png", gain.getPreRenderedImagePath());
        assertEquals(" at ", ((TextGuideItem) parts.get(2).getGuideItem()).getText());
        assertEquals("$f$", ((FormulaGuideItem) parts.get(3).getGuideItem()).getLatex());
        // A paragraph opening with a formula has no leading text; the text after it is trimmed.
        List<RealmBaseGuideItem> second = ((InlineFormulaGuideItem) items.get(1).getGuideItem()).getInlineFormulaElement();
        assertEquals("$x^2$", ((FormulaGuideItem) second.get(0).getGuideItem()).getLatex());
        assertEquals("grows", ((TextGuideItem) second.get(1).getGuideItem()).getText());
        // Each formula is queued for pre-rendering under the id it is stored with.
        assertEquals(List.of("$G$ inline " + gain.getId(), "$f$ inline " + ((FormulaGuideItem) parts.get(3).getGuideItem()).getId(),
                "$x^2$ inline " + ((FormulaGuideItem) second.get(0).getGuideItem()).getId()), found);
    }

    @Test
    public void aFormulaOrTextRepeatedInAParagraphKeepsEachCopy() {
        String formula = "<span data-type=\"Inlineformula\">$R$</span>";
        List<RealmBaseGuideItem> items = parser.parseHtml(realm, "<p>Set " + formula + " then " + formula + " and Set it</p>", section);

        // Repeats are not merged: both copies of the formula and the repeated word stay. The text
        // between formulas keeps its spaces, while the last part loses its leading one.
        List<RealmBaseGuideItem> parts = ((InlineFormulaGuideItem) items.get(0).getGuideItem()).getInlineFormulaElement();
        assertEquals(5, parts.size());
        assertEquals("Set ", ((TextGuideItem) parts.get(0).getGuideItem()).getText());
        assertEquals("$R$", ((FormulaGuideItem) parts.get(1).getGuideItem()).getLatex());
        assertEquals(" then ", ((TextGuideItem) parts.get(2).getGuideItem()).getText());
        assertEquals("$R$", ((FormulaGuideItem) parts.get(3).getGuideItem()).getLatex());
        assertEquals("and Set it", ((TextGuideItem) parts.get(4).getGuideItem()).getText());
    }

    @Test
    public void aFormulaTakesItsFirstLatexAndATermPerTermElement() {
        // The formula takes the first latex paragraph and skips the second. Each term div gives a
        // term named by its latex span without dollar signs, described by the TermDesc span's
        // inner HTML.
        List<RealmBaseGuideItem> items = parser.parseHtml(realm, "<div data-type=\"Formula\">"
                + "<p data-formula-type=\"latex\">$P = VI$</p><p data-formula-type=\"latex\">$ignored$</p>"
                + "<div data-formula-type=\"term\"><span data-formula-type=\"latex\">$V$</span>"
                + "<span data-formula-type=\"TermDesc\">voltage in <b>V</b></span></div>"
                + "<div data-formula-type=\"term\"><span data-formula-type=\"latex\">$I$</span></div></div>", section);

        FormulaGuideItem formula = (FormulaGuideItem) items.get(0).getGuideItem();
        assertEquals("$P = VI$", formula.getLatex());
        assertEquals(false, formula.isInline());
        List<FormulaTerm> terms = formula.getTerms();
        assertEquals(2, terms.size());
        assertEquals("V", terms.get(0).getName());
        assertEquals("voltage in <b>V</b>", terms.get(0).getDescription());
        assertEquals("I", terms.get(1).getName());
        // A term with no TermDesc span gets an empty description, not null.
        assertEquals("", terms.get(1).getDescription());
        // Terms are queued before their formula, as inline and with no item id.
        assertEquals(List.of("$V$ inline 0", "$I$ inline 0", "$P = VI$ block " + formula.getId()), found);
    }

    @Test
    public void imagePagesAreSavedUnderTheirImageIdUnlessItLeavesTheImageDirectory() {
        // A graph diagram with a header and two pages, then a Symbol block whose single page has
        // no image id.
        List<RealmBaseGuideItem> items = parser.parseHtml(realm, "<div data-type=\"graph\"><h3>Tilt</h3>"
                + "<div data-type=\"Page\"><h3>Page one</h3><img src=\"https://www.company.example/media/a.png\" id=\"fig_a\" alt=\"A\"></div>"
                + "<div data-type=\"Page\"><img src=\"https://www.company.example/media/b.png\" id=\"../b\"></div></div>"
                + "<div data-type=\"Symbol\"><h3>Taps</h3><div data-type=\"Page\"><img src=\"https://www.company.example/media/t.png\"></div></div>",
                section);

        assertEquals(2, items.size());
        DiagramGuideItem graph = (DiagramGuideItem) items.get(0).getGuideItem();
        assertEquals(DiagramGuideItem.DiagramType.GRAPH, graph.getDiagramType());
        assertEquals("Tilt", graph.getDescription());
        List<ImageGuideItem> pages = graph.getPages();
        assertEquals(2, pages.size());
        // Each page takes its own h3 as description and the image's alt attribute.
        assertEquals("Page one", pages.get(0).getDescription());
        assertEquals("A", pages.get(0).getAlt());
        // A plain id names the file. The id ../b would lead out of IMAGE_CACHE_DIR, so that page,
        // like the symbol image without an id, is named by the src URL's hashCode.
        assertEquals(AppPaths.IMAGE_CACHE_DIR + "fig_a.png", pages.get(0).getPath());
        assertEquals(AppPaths.IMAGE_CACHE_DIR + "https://www.company.example/media/b.png".hashCode() + ".png", pages.get(1).getPath());
        SymbolGuideItem symbol = (SymbolGuideItem) items.get(1).getGuideItem();
        assertEquals(GuideItem.ItemType.SYMBOL, symbol.getType());
        // The symbol block's h3 becomes the header text of the symbol list.
        assertEquals("Taps", symbol.getSymbolsHeader().getText());
        assertEquals(AppPaths.IMAGE_CACHE_DIR + "https://www.company.example/media/t.png".hashCode() + ".png",
                symbol.getSymbolList().get(0).getPath());
    }

    @Test
    public void nothingIsParsedOutsideATransaction() {
        // Cancelling the transaction opened before the test makes parseHtml run outside one. It
        // then returns an empty list and writes nothing.
        realm.cancelTransaction();
        try {
            assertTrue(parser.parseHtml(realm, "<h1>One</h1><p>Two</p>", section).isEmpty());
            assertNull(realm.where(HeaderGuideItem.class).findFirst());
        } finally {
            // Reopened so the cancel after the test has a transaction to cancel.
            realm.beginTransaction();
        }
    }

    private static void assertText(RealmBaseGuideItem item, TextGuideItem.GuideTextType type, String text) {
        TextGuideItem textItem = (TextGuideItem) item.getGuideItem();
        assertEquals(type, textItem.getTextType());
        assertEquals(text, textItem.getText());
    }
}
