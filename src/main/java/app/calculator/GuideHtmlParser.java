/*
 * Turns guide HTML into Realm guide items. parseHtml parses the string with Jsoup and hands the
 * top elements to parseElements, which picks a builder by tag name and, for div, by a
 * case-insensitive data-type attribute. It recurses into the children of wrappers and unrecognised
 * elements, so the result is one flat list in document order. Each builder creates a
 * RealmBaseGuideItem, links it both ways with its typed item, and records the owning section.
 * Formula and table builders report to the listener set through setFormulaListener and take cache
 * image names from content hash codes, while image pages queue downloads through imageStore.
 */
package app.calculator;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.DiagramGuideItem;
import com.ixbeno.pocketguide.database.guides.FormulaGuideItem;
import com.ixbeno.pocketguide.database.guides.FormulaTerm;
import com.ixbeno.pocketguide.database.guides.HeaderGuideItem;
import com.ixbeno.pocketguide.database.guides.ImageGuideItem;
import com.ixbeno.pocketguide.database.guides.InlineFormulaGuideItem;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;
import com.ixbeno.pocketguide.database.guides.SymbolGuideItem;
import com.ixbeno.pocketguide.database.guides.SymbolHeaderGuideItem;
import com.ixbeno.pocketguide.database.guides.TableGuideItem;
import com.ixbeno.pocketguide.database.guides.TextGuideItem;
import com.ixbeno.pocketguide.database.utils.RealmAutoIncrement;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.utils.AppPaths;
import com.ixbeno.pocketguide.utils.ImageDownloader;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.view.guides.component.HeaderTextView;
import com.ixbeno.pocketguide.base.PocketGuideApp;

import io.realm.Realm;
import io.realm.RealmList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GuideHtmlParser {
    private static final String TAG = GuideHtmlParser.class.getCanonicalName();

    /**
     * Receives each formula's LaTeX with its inline flag and id, and each table's outer HTML;
     * every formula callback is skipped while this is null.
     */
    private GuideFormulaListener formulaListener;
    /**
     * Used by createImageItems to queue page images; it is package-private so a subclass can
     * assign it, and it has to be set before any Page containing an img is parsed.
     */
    ImageDownloader imageStore;

    /**
     * Lowercases both the attribute and the expected type before comparing, so data-type="FORMULA"
     * matches "formula"; returns false when the attribute is absent.
     */
    private boolean hasDataType(Element element, String type) {
        return element.hasAttr("data-type") && element.attr("data-type").toLowerCase().equals(type.toLowerCase());
    }

    /**
     * Compares the lowercased data-type value with the list from getTypeNames(true), so only
     * lowercase entries in that list can ever match.
     */
    private boolean isTextType(Element element) {
        List<String> typeNames = TextGuideItem.GuideTextType.getTypeNames(true);
        return element.hasAttr("data-type") && typeNames.contains(element.attr("data-type").toLowerCase());
    }

    /**
     * Stores the heading's inner HTML, so the h1/h2/h3 tag itself is not kept; only headerType
     * records the level.
     */
    private RealmBaseGuideItem createHeaderItem(Realm realm, Element element, HeaderTextView.HeaderType headerType, Section parentSection) {
        RealmBaseGuideItem guideItem = realm.createObject(RealmBaseGuideItem.class);

        HeaderGuideItem item = realm.createObject(HeaderGuideItem.class);
        item.setRealmBaseGuideItem(guideItem);
        item.setText(element.html());
        item.setHeaderType(headerType);
        item.setParentSection(parentSection);
        guideItem.setHeaderGuideItem(item);

        return guideItem;
    }

    /**
     * Splits one paragraph into an ordered list of text and formula pieces held by a single
     * InlineFormulaGuideItem; returns null when inlineFormulaElements is empty.
     */
    private RealmBaseGuideItem createInlineFormulaItem(Realm realm, String currentText, Elements inlineFormulaElements, Section parentSection) {
        RealmBaseGuideItem result = null;
        if (inlineFormulaElements.size() > 0) {
            result = realm.createObject(RealmBaseGuideItem.class);

            InlineFormulaGuideItem inlineItem = realm.createObject(InlineFormulaGuideItem.class);
            // The section a note or link reaches when this paragraph is the item shown.
            inlineItem.setParentSection(parentSection);

            RealmList<RealmBaseGuideItem> textItems = new RealmList<>();

            // Elements must come in the same order as their outerHtml() strings appear in currentText.
            // Suppose currentText is "a F1 b F2", where F1 and F2 are the elements' outerHtml() strings.
            // The first pass stores text "a " and then F1, leaving " b F2". The second pass stores
            // " b " and then F2, leaving "". The trimmed remainder is empty, so no trailing text
            // item is added.
            for (Element inlineFormulaElement : inlineFormulaElements) {
                // text() strips the span's tags and leaves the formula source; a missing '$' is
                // only logged, and the formula is still stored.
                String latex = inlineFormulaElement.text();
                if (!latex.contains("$")) {//inline formula doesnt contains latex syntax
                    Logger.error(TAG, "inline formula doesnt contains latex syntax: " + parentSection + ":" + currentText);
                }
                latex = normalizeLatex(latex);
                FormulaGuideItem formulaItem = new FormulaGuideItem();
                // The formula is built unmanaged with an id from RealmAutoIncrement, and that id
                // is reported to the listener before copyToRealmOrUpdate stores the object.
                formulaItem.setId(RealmAutoIncrement.getInstance()
                        .nextId(realm, FormulaGuideItem.class).intValue());
                formulaItem.setParentSection(parentSection);
                formulaItem.setInline(true);
                formulaItem.setLatex(latex);
                // The cache file is named after the LaTeX hash code, so identical formulas share
                // one image; for "$x$" the name is 38352.png.
                formulaItem.setPreRenderedImagePath(AppPaths.FORMULA_CACHE_DIR
                        + latex.hashCode() + ".png");
                if (formulaListener != null) {
                    formulaListener.onFormulaFound(formulaItem.getLatex(), formulaItem.isInline(), formulaItem.getId());
                }
                // The back link is set before copying so it is stored with the other fields; later
                // calls go to the managed copy that copyToRealmOrUpdate returns.
                formulaItem.setInlineFormulaParent(inlineItem);
                formulaItem = realm.copyToRealmOrUpdate(formulaItem);

                RealmBaseGuideItem guideItem = realm.createObject(RealmBaseGuideItem.class);
                guideItem.setFormulaGuideItem(formulaItem);
                formulaItem.setRealmBaseGuideItem(guideItem);

                // When the formula sits right at the start, its markup is consumed and only the
                // formula piece is added, so no empty text piece comes before it.
                if (currentText.startsWith(inlineFormulaElement.outerHtml())) {
                    currentText = currentText.substring(inlineFormulaElement.outerHtml().length());
                    textItems.add(guideItem);
                } else {
                    // Otherwise the text before the markup becomes its own piece. indexOf has to
                    // find the markup, because a result of -1 would make substring throw.
                    int endIndex = currentText.indexOf(inlineFormulaElement.outerHtml());
                    String startText = currentText.substring(0, endIndex);
                    RealmBaseGuideItem baseTextGuideItem = realm.createObject(RealmBaseGuideItem.class);
                    TextGuideItem guideTextItem = realm.createObject(TextGuideItem.class);
                    guideTextItem.setRealmBaseGuideItem(baseTextGuideItem);
                    guideTextItem.setText(startText);
                    // The plain-text version comes from parsing the fragment, so a piece such as
                    // "a <b>bold</b> " yields "a bold".
                    guideTextItem.setTextWithoutHtml(Jsoup.parse(startText).text());
                    guideTextItem.setParentSection(parentSection);
                    baseTextGuideItem.setTextGuideItem(guideTextItem);

                    textItems.add(baseTextGuideItem);

                    // Drops both the stored text and the formula markup, so the next search starts
                    // just after this formula.
                    currentText = currentText.substring(endIndex + inlineFormulaElement.outerHtml().length());
                    textItems.add(guideItem);
                }
            }
            //trim if start or end is empty

            currentText = currentText.trim();
            // Whatever follows the last formula becomes a final text piece. With outerHtml input
            // such as "<ul><li>a F</li></ul>", the remainder "</li></ul>" is non-empty and becomes
            // this piece.
            if (!currentText.isEmpty()) {
                RealmBaseGuideItem baseTextGuideItem = realm.createObject(RealmBaseGuideItem.class);
                TextGuideItem guideTextItem = realm.createObject(TextGuideItem.class);
                guideTextItem.setRealmBaseGuideItem(baseTextGuideItem);
                guideTextItem.setText(currentText);
                guideTextItem.setTextWithoutHtml(Jsoup.parse(currentText).text());
                guideTextItem.setParentSection(parentSection);
                baseTextGuideItem.setTextGuideItem(guideTextItem);

                textItems.add(baseTextGuideItem);
            }
            // Text and formula pieces are interleaved here in reading order.
            inlineItem.setInlineFormulaElement(textItems);

            result.setInlineFormulaGuideItem(inlineItem);
            inlineItem.setRealmBaseGuideItem(result);
        }
        return result;
    }

    /**
     * Builds one FormulaTerm for each data-formula-type=term descendant, in document order,
     * holding its LaTeX, a '$'-free name, a cache image path and a description.
     */
    private RealmList<FormulaTerm> createFormulaTerms(Realm realm, Element formulaElement, FormulaGuideItem formulaParent) {
        // This check runs only in develop mode, and it only logs.
        if (DeviceUtils.isDevelopMode() && formulaElement.select("span[data-type=Inlineformula]").size() > 0) {
            Logger.error(TAG, "inline formula inside formula term in " + formulaParent.getSection());
        }

        Elements termElements = formulaElement.select("[data-formula-type=term]");

        RealmList<FormulaTerm> terms = new RealmList<>();
        for (Element termElement : termElements) {
            FormulaTerm formulaTerm = realm.createObject(FormulaTerm.class);

            String latex;
            // Only the term's first latex-marked descendant is used; any others are ignored.
            Element termLatex = termElement.select("[data-formula-type=latex]").first();
            if (termLatex != null) {
                latex = termLatex.text();
                if (!termLatex.text().contains("$")) {
                    Logger.error(TAG, "error: term doesn't contain latex syntax in " + formulaParent + " : " + formulaElement.outerHtml());
                }
            } else {
                // A term without LaTeX gets the error_term_without_latex string resource as its
                // LaTeX, so it still has a name and a cache path.
                latex = PocketGuideApp.getInstance().getString(R.string.error_term_without_latex);
                Logger.error(TAG, "error: term doesn't contain latex in " + formulaParent + " : " + formulaElement.outerHtml());
            }

            formulaTerm.setLatex(latex);
            // Every '$' is turned into a space and the ends are trimmed, so "$E=mc^2$" becomes the
            // name "E=mc^2".
            formulaTerm.setName(cleanLatex(latex));
            formulaTerm.setPreRenderedImagePath(AppPaths.FORMULA_CACHE_DIR
                    + latex.hashCode() + ".png");
            if (formulaListener != null) {
                // Terms are reported as inline with id 0. These callbacks fire before the parent
                // formula's own callback in createFormulaItem.
                formulaListener.onFormulaFound(latex, true, 0);
            }

            Elements termDescElements = termElement.select("[data-formula-type=TermDesc]");
            Element termDescElement = termDescElements.first();
            // The description is kept both as inner HTML and as plain text; when it is missing,
            // both are set to empty strings.
            if (termDescElement != null) {
                formulaTerm.setDescription(termDescElement.html());
                formulaTerm.setDescriptionWithoutHtml(termDescElement.text());
            } else {
                formulaTerm.setDescription("");
                formulaTerm.setDescriptionWithoutHtml("");
                Logger.error(TAG, "error: term doesn't contain description: in " + formulaParent + " : " + formulaElement.outerHtml());
            }
            formulaTerm.setFormulaParent(formulaParent);
            terms.add(formulaTerm);
        }
        return terms;

    }

    /**
     * Builds one ImageGuideItem for each div[data-type=Page] descendant and returns an empty list
     * when there are none. Each item links to diagramItem when that is non-null, otherwise to
     * symbolItem.
     */
    private RealmList<ImageGuideItem> createImageItems(Realm realm, Element diagramOrSymbolElement, Section parentSection, DiagramGuideItem diagramItem, SymbolGuideItem symbolItem) {
        RealmList<ImageGuideItem> results = new RealmList<>();
        Elements pageElements = diagramOrSymbolElement.select("div[data-type=Page]");
        for (Element pageElement : pageElements) {
            ImageGuideItem imageItem = realm.createObject(ImageGuideItem.class);
            // The page's first h3, if any, supplies the description as inner HTML.
            Element imageDescriptionElement = pageElement.select("h3").first();
            if (imageDescriptionElement != null) {
                imageItem.setDescription(imageDescriptionElement.html());
            }

            Element imageElement = pageElement.select("img").first();
            if (imageElement != null) {
                imageItem.setUrl(imageElement.attr("src"));
                imageItem.setId(imageElement.id());
                imageItem.setAlt(imageElement.attr("alt"));

                // The file name is the image's id() value, or the url's hashCode when that value
                // is empty.
                String localPath = AppPaths.IMAGE_CACHE_DIR
                        + ((imageElement.id().isEmpty()) ? imageItem.getUrl().hashCode()
                        : imageElement.id()) + ".png";
                // An id holding a separator or ".." would put the file outside the cache
                // directory, as id "a/b" would put it in a subdirectory; such ids fall back to the
                // url-hash name.
                if (!isDirectlyInDirectory(AppPaths.IMAGE_CACHE_DIR, localPath)) {
                    localPath = AppPaths.IMAGE_CACHE_DIR + imageItem.getUrl().hashCode() + ".png";
                }
                imageStore.enqueueDownload(imageItem.getUrl(), new File(localPath), false);
                imageItem.setPath(localPath);
            } else {
                // The item is still added, with no url, id or path, so there is one item for every
                // Page element.
                Logger.error(TAG, "image without url in " + parentSection + " : " + diagramOrSymbolElement.outerHtml());
            }
            // The shown callers pass exactly one of diagramItem and symbolItem; if both were
            // given, only the diagram link would be set.
            if (diagramItem != null) {
                imageItem.setParentDiagram(diagramItem);
            } else if (symbolItem != null) {
                imageItem.setParentSymbol(symbolItem);
            }
            imageItem.setParentSection(parentSection);
            results.add(imageItem);
        }
        return results;
    }

    private String cleanLatex(String latex) {
        return latex.replace('$', ' ').trim();
    }

    /**
     * Returns true only when the canonical parent of path is the directory that holds a file named
     * directly under directoryPrefix.
     */
    private static boolean isDirectlyInDirectory(String directoryPrefix, String path) {
        try {
            // Appending "x" builds the reference path the same way callers build file paths, so
            // the parents compare correctly whether or not the prefix ends in a separator.
            File expected = new File(directoryPrefix + "x").getAbsoluteFile().getParentFile();
            File actual = new File(path).getAbsoluteFile().getParentFile();
            // Canonical paths resolve ".." and symbolic links, so "../name" is caught even though
            // it sits textually under the prefix.
            return expected != null && actual != null
                    && expected.getCanonicalPath().equals(actual.getCanonicalPath());
        } catch (IOException e) {
            // If the path cannot be resolved, it counts as outside the directory, and the caller
            // switches to the url-hash name.
            return false;
        }
    }

    /**
     * Serves every image-like div type, with diagramType recording which one; the pages come from
     * createImageItems with no symbol parent.
     */
    private RealmBaseGuideItem createDiagramItem(Realm realm, Element element, Section parentSection, DiagramGuideItem.DiagramType diagramType) {
        if (element.select("span[data-type=Inlineformula]").size() > 0) {
            Logger.error(TAG, "inline formula inside  diagram/symbol " + parentSection);
        }
        RealmBaseGuideItem baseItem = realm.createObject(RealmBaseGuideItem.class);

        DiagramGuideItem diagramItem = realm.createObject(DiagramGuideItem.class,
                RealmAutoIncrement.getInstance().nextId(realm, DiagramGuideItem.class));
        diagramItem.setRealmBaseGuideItem(baseItem);
        diagramItem.setDiagramType(diagramType);

        // Only a first-child h3 becomes the diagram description; h3 headings inside Page divs
        // describe the individual pages instead.
        if (element.children().size() > 0 && element.child(0).tagName().equals("h3")) {
            diagramItem.setDescription(element.child(0).html());
        }

        RealmList<ImageGuideItem> images = createImageItems(realm, element, parentSection, diagramItem, null);
        // An empty list is still stored, so a diagram with no pages exists with zero images.
        if (images == null || images.isEmpty()) {
            Logger.error(TAG, "Diagram doesn't contains any page element " + parentSection + ": " + element.outerHtml());
        }
        diagramItem.setPages(images);
        diagramItem.setParentSection(parentSection);

        baseItem.setDiagramGuideItem(diagramItem);

        return baseItem;
    }

    /**
     * Builds a block formula: LaTeX from the first data-formula-type=latex descendant, terms from
     * createFormulaTerms, and a cache path from the LaTeX hash.
     */
    private RealmBaseGuideItem createFormulaItem(Realm realm, Element element, Section parentSection) {
        if (element.select("span[data-type=Inlineformula]").size() > 0) {
            Logger.error(TAG, "Inline formula inside formula in " + parentSection + " : " + element.outerHtml());
        }
        RealmBaseGuideItem baseItem = realm.createObject(RealmBaseGuideItem.class);

        // The item is managed from the start with an id from RealmAutoIncrement, so the id passed
        // to the listener below is the stored one.
        FormulaGuideItem formulaItem = realm.createObject(FormulaGuideItem.class,
                RealmAutoIncrement.getInstance().nextId(realm, FormulaGuideItem.class));
        formulaItem.setRealmBaseGuideItem(baseItem);
        formulaItem.setParentSection(parentSection);

        Elements latexElements = element.select("[data-formula-type=latex]");
        // The LaTeX stays empty when no latex element exists; the item is still created and the
        // listener is still called.
        String latex = "";
        if (latexElements != null && latexElements.size() > 0) {
            latex = latexElements.first().text();
            if (!latexElements.first().text().contains("$")) {
                Logger.error(TAG, "Formula doesn't contains latex syntax in " + parentSection + " : " + element.outerHtml());
            }
            latex = normalizeLatex(latex);
            Logger.info(TAG, "latex: " + latex);
        } else {
            Logger.error(TAG, "formula doesn't contains latex in " + parentSection + " : " + element.outerHtml());
        }
        formulaItem.setLatex(latex);
        // Terms are created before the listener call below, so their callbacks arrive before this
        // formula's.
        formulaItem.setTerms(createFormulaTerms(realm, element, formulaItem));
        formulaItem.setPreRenderedImagePath(AppPaths.FORMULA_CACHE_DIR
                + latex.hashCode() + ".png");
        if (formulaListener != null) {
            formulaListener.onFormulaFound(formulaItem.getLatex(), formulaItem.isInline(), formulaItem.getId());
        }
        formulaItem = realm.copyToRealm(formulaItem);
        baseItem.setFormulaGuideItem(formulaItem);

        return baseItem;
    }

    /**
     * Handles p elements and text-type divs. When inline formulas are present,
     * createInlineFormulaItem splits the inner HTML, dropping the element's own tag; otherwise one
     * TextGuideItem keeps the inner HTML, the plain text and the text type.
     */
    private RealmBaseGuideItem createTextOrInlineItem(Realm realm, Element element, Section parentSection) {
        Elements inlineFormulaElements = element.select("span[data-type=Inlineformula]");
        RealmBaseGuideItem parentItem;
        if (inlineFormulaElements.size() > 0) {
            parentItem = createInlineFormulaItem(realm, element.html().trim(), inlineFormulaElements, parentSection);
        } else {
            parentItem = realm.createObject(RealmBaseGuideItem.class);

            TextGuideItem textItem = realm.createObject(TextGuideItem.class);
            textItem.setRealmBaseGuideItem(parentItem);
            TextGuideItem.GuideTextType type;
            List<String> typeNames = TextGuideItem.GuideTextType.getTypeNames(true);
            if (isTextType(element)) {
                // The position in getTypeNames(true) is used as an index into values(), so that
                // list has to follow the enum's declaration order.
                int index = typeNames.indexOf(element.attr("data-type").toLowerCase());
                type = TextGuideItem.GuideTextType.values()[index];
            } else {
                // An element without a recognised data-type, such as a plain p, defaults to BODY.
                type = TextGuideItem.GuideTextType.BODY;
            }
            textItem.setTextType(type);
            textItem.setText(element.html());
            textItem.setTextWithoutHtml(element.text());
            textItem.setParentSection(parentSection);
            parentItem.setTextGuideItem(textItem);
        }
        return parentItem;
    }

    private static String normalizeLatex(String latex) {
        return latex;
    }

    /**
     * Works like createDiagramItem but builds a SymbolGuideItem: a first-child h3 becomes a
     * SymbolHeaderGuideItem, and each Page becomes an entry in the symbol list.
     */
    private RealmBaseGuideItem createSymbolItem(Realm realm, Element element, Section parentSection) {
        if (element.select("span[data-type=Inlineformula]").size() > 0) {
            Logger.error(TAG, "Inline formula inside diagram/symbol " + parentSection);
        }
        RealmBaseGuideItem baseItem = realm.createObject(RealmBaseGuideItem.class);

        SymbolGuideItem symbolItem = realm.createObject(SymbolGuideItem.class);
        symbolItem.setRealmBaseGuideItem(baseItem);

        if (element.children().size() > 0 && element.child(0).tagName().equals("h3")) {
            SymbolHeaderGuideItem symbolHeaderItem = realm.createObject(SymbolHeaderGuideItem.class);
            symbolHeaderItem.setParentSection(parentSection);
            symbolHeaderItem.setParentSymbol(symbolItem);
            symbolHeaderItem.setText(element.child(0).html());

            symbolItem.setSymbolsHeader(symbolHeaderItem);
        }
        RealmList<ImageGuideItem> imageItems = createImageItems(realm, element, parentSection, null, symbolItem);
        symbolItem.setSymbolList(imageItems);
        symbolItem.setParentSection(parentSection);
        baseItem.setSymbolGuideItem(symbolItem);

        return baseItem;
    }

    /**
     * The table is stored with its outerHtml() string, which also names its cache image and is passed on
     * for rendering.
     */
    private RealmBaseGuideItem createTableItem(Realm realm, Element element, Section parentSection) {
        if (DeviceUtils.isDevelopMode() && element.select("span[data-type=Inlineformula]").size() > 0) {
            Logger.error(TAG, "inline formula inside table " + parentSection);
        }

        RealmBaseGuideItem baseItem = realm.createObject(RealmBaseGuideItem.class);

        TableGuideItem tableItem = realm.createObject(TableGuideItem.class,
                RealmAutoIncrement.getInstance()
                        .nextId(realm, TableGuideItem.class));
        tableItem.setRealmBaseGuideItem(baseItem);
        tableItem.setParentSection(parentSection);

        Element captionElement = element.select("caption").first();
        // The title is null rather than empty when there is no caption, and only the first caption
        // descendant counts.
        tableItem.setTitle((captionElement != null) ? captionElement.text() : null);

        tableItem.setContentId(element.id());
        tableItem.setContent(element.outerHtml());
        tableItem.setContentWithoutHtml(element.text());

        // The cache name comes from the hash of the whole outer HTML, so any change to the markup,
        // including attributes, produces a new name.
        tableItem.setPreRenderPath(AppPaths.TABLE_CACHE_DIR
                + element.outerHtml().hashCode() + ".png");
        // The table's HTML goes to onLatexFound, not to onFormulaFound.
        formulaListener.onLatexFound(element.outerHtml());

        baseItem.setTableGuideItem(tableItem);

        return baseItem;
    }

    /**
     * Handles ul and ol: it keeps outerHtml, so the list tags stay in the stored text, and it sets
     * no text type.
     */
    private RealmBaseGuideItem createParagraphItem(Realm realm, Element element, Section parentSection) {
        RealmBaseGuideItem parentItem;
        Elements inlineFormulaElements = element.select("span[data-type=Inlineformula]");
        if (inlineFormulaElements.size() > 0) {
            // Because this is outerHtml, the opening and closing list tags end up in the first and
            // last text pieces.
            parentItem = createInlineFormulaItem(realm, element.outerHtml().trim(), inlineFormulaElements, parentSection);
        } else {
            parentItem = realm.createObject(RealmBaseGuideItem.class);

            TextGuideItem textItem = realm.createObject(TextGuideItem.class);
            textItem.setRealmBaseGuideItem(parentItem);
            textItem.setText(element.outerHtml());
            textItem.setTextWithoutHtml(element.text());
            textItem.setParentSection(parentSection);
            parentItem.setTextGuideItem(textItem);
        }
        return parentItem;
    }

    public List<RealmBaseGuideItem> parseHtml(Realm realm, String html, Section parentSection) {
        // Jsoup.parse wraps any fragment in html, head and body, so the top element here is html,
        // and the content is reached through the recursion in parseElements.
        Elements elements = Jsoup.parse(html).children();
        RealmList<RealmBaseGuideItem> realmResults = new RealmList<>();
        List<RealmBaseGuideItem> results = parseElements(realm, elements, parentSection);
        // The results are copied into a new RealmList, and that list is what callers get.
        realmResults.addAll(results);
        return realmResults;
    }

    /**
     * Walks the elements in order and returns the created base items as one flat list. An element
     * that yields no item contributes its descendants' items in its place, so a body holding h1
     * then p gives [header, text].
     */
    public List<RealmBaseGuideItem> parseElements(Realm realm, Elements elements, Section parentSection) {
        List<RealmBaseGuideItem> results = new ArrayList<>();
        // createObject needs an open write transaction, so without one nothing is created, and an
        // empty list is returned after logging.
        if (!realm.isInTransaction()) {
            Logger.error(TAG, "Transaction error when html was parsing");
            return results;
        }
        for (Element element : elements) {
            RealmBaseGuideItem parentItem = null;
            boolean parseChildren = false;
            // Headings map to three header levels; h4 and deeper fall into the unhandled branch,
            // where only their children are parsed.
            if (element.tagName().equals("h1")) {
                parentItem = createHeaderItem(realm, element, HeaderTextView.HeaderType.H1, parentSection);
            } else if (element.tagName().equals("h2")) {
                parentItem = createHeaderItem(realm, element, HeaderTextView.HeaderType.H2, parentSection);
            } else if (element.tagName().equals("h3")) {
                parentItem = createHeaderItem(realm, element, HeaderTextView.HeaderType.H3, parentSection);
            } else if (element.tagName().equals("p")) {
                parentItem = createTextOrInlineItem(realm, element, parentSection);
            } else if (element.tagName().equals("ul") || element.tagName().equals("ol")) {
                parentItem = createParagraphItem(realm, element, parentSection);
            } else if (element.tagName().equals("div")) {
                // These data-type values are checked in this order and before the text types, so a
                // div that matches one of them never becomes text.
                if (hasDataType(element, "formula")) {
                    parentItem = createFormulaItem(realm, element, parentSection);
                } else if (hasDataType(element, "Diagram")) {
                    parentItem = createDiagramItem(realm, element, parentSection, DiagramGuideItem.DiagramType.DIAGRAM);
                } else if (hasDataType(element, "Graph")) {
                    parentItem = createDiagramItem(realm, element, parentSection, DiagramGuideItem.DiagramType.GRAPH);
                } else if (hasDataType(element, "Symbol")) {
                    parentItem = createSymbolItem(realm, element, parentSection);
                } else if (hasDataType(element, "TableImage")) {
                    parentItem = createDiagramItem(realm, element, parentSection, DiagramGuideItem.DiagramType.TABLE_IMAGE);
                } else if (hasDataType(element, "Image")) {
                    parentItem = createDiagramItem(realm, element, parentSection, DiagramGuideItem.DiagramType.IMAGE);
                } else if (hasDataType(element, "Logo")) {
                    parentItem = createDiagramItem(realm, element, parentSection, DiagramGuideItem.DiagramType.LOGO);
                } else if (isTextType(element)) {
                    parentItem = createTextOrInlineItem(realm, element, parentSection);
                } else {
                    // A div without a data-type is treated as a plain wrapper and unwrapped
                    // without logging; an unknown data-type is logged and then unwrapped the same
                    // way.
                    if (element.hasAttr("data-type")) {
                        Logger.error(TAG, "Bad data-type in " + parentSection + " : " + element.outerHtml());
                    }
                    parseChildren = true;
                }
            } else if (element.tagName().toLowerCase().equals("table")) {
                parentItem = createTableItem(realm, element, parentSection);
            } else if (element.tagName().toLowerCase().equals("html")
                    || element.tagName().toLowerCase().equals("body")
                    || element.tagName().toLowerCase().equals("br")
                    || element.tagName().toLowerCase().equals("head")) {
                // Structural tags produce no item of their own; br has no children, so it adds
                // nothing.
                parseChildren = true;
            } else {
                // An unknown tag is logged, but its children are still parsed, so known tags
                // nested inside it are not lost.
                parseChildren = true;
                Logger.error(TAG, "not handle tag in " + parentSection + " : " + element.outerHtml());
            }

            if (parentItem != null) {
                // The section is also set on the base item, alongside the typed item where the
                // builder already set it.
                parentItem.setParentSection(parentSection);
                results.add(parentItem);
            }
            if (parseChildren) {
                // The children's items are appended right here with the same section, which keeps
                // document order.
                results.addAll(parseElements(realm, element.children(), parentSection));
            }
        }

        return results;
    }

    public void setFormulaListener(GuideFormulaListener formulaListener) {
        this.formulaListener = formulaListener;
    }
}
