/*
 * Robolectric tests that drive the running app's search and check its results. Each UI test starts
 * the activity through AppHost and opens search from the toolbar menu. It then types into the
 * search input and reads the result rows back from the RecyclerView. Every UI step is followed by
 * idle(), which advances the paused main looper so posted and delayed work lands before the
 * assertions. The last test skips the UI: it writes sections to Realm through the app's HTML
 * parser and calls GuideSearchProvider directly to check the order of results.
 */
package com.ixbeno.pocketguide.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.AppTestBase;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;
import com.ixbeno.pocketguide.view.MainActivity_;
import com.ixbeno.pocketguide.view.component.CustomTypefaceSpan;
import com.ixbeno.pocketguide.view.guides.GuidesFragment_;

import app.calculator.ContextGuideHtmlParser;
import app.calculator.GuideFormulaListener;
import app.guide.items.GuideSearchProvider;

import host.AppHost;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search in guide content on the started app, whose sync brought the stand-in's guide sections:
 * the toolbar's search, its threshold, matching across item types, highlighting and opening a result;
 * the order of results on sections the app's parser stored.
 */
public class SearchTest extends AppTestBase {

    @Test
    public void searchFromTheToolbarListsTheItemAndATapOpensTheGuideAtIt() {
        MainActivity_ activity = startApp();
        shadowOf(activity).clickMenuItem(R.id.search_item);
        idle();

        type(activity, "splitter");
        assertEquals(Arrays.asList("Network Map Symbols | Two-way splitter"), rows(activity));

        // Position 0 has a bound holder here because rows() has just scrolled to it; the tap must
        // replace the search with the guide.
        list(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // The cast fails with ClassCastException if the tap put anything but the guide into
        // fragment_container.
        GuidesFragment_ guide = (GuidesFragment_) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("section_plant_symbols", guide.getCurrentSection().getId());
        // texts() walks the whole view tree depth-first, so this gathers the text of every
        // TextView in the guide list's laid-out rows.
        List<String> shown = texts(guide.getView().findViewById(R.id.guidesRecyclerView));
        assertTrue(shown.toString(), shown.contains("Two-way splitter"));
        // The result row showed the section title, but the guide's laid-out rows must not contain
        // it, while they do contain the item.
        assertFalse(shown.toString(), shown.contains("Network Map Symbols"));
    }

    @Test
    public void searchStartsAtThreeCharactersAndSaysWhenNothingMatches() {
        MainActivity_ activity = startApp();
        shadowOf(activity).clickMenuItem(R.id.search_item);
        idle();

        // Two characters stay under the threshold, so nothing is listed and the empty view quotes
        // the query exactly as typed.
        type(activity, "ta");
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertEquals("No results for \"ta\"", emptyText(activity));

        type(activity, "tap");
        List<String> rows = rows(activity);
        // More than one row shows that matching is by substring. Each whole row, title and excerpt
        // lowercased, must contain the query.
        assertTrue(rows.toString(), rows.size() > 1);
        for (String row : rows) {
            assertTrue(row, row.toLowerCase().contains("tap"));
        }
        // With matches the empty view is GONE, not merely INVISIBLE.
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());

        // A three-character query with no match brings the empty view back, and its message is
        // rebuilt with the new query.
        type(activity, "xqz");
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertEquals("No results for \"xqz\"", emptyText(activity));
    }

    @Test
    public void searchFindsEveryKindOfGuideItemWhateverTheCase() {
        // Each search() call types a mixed-case query, so every assertion also checks
        // case-insensitive matching. The expected excerpt shows which text each item type
        // contributes.
        MainActivity_ activity = startApp();
        shadowOf(activity).clickMenuItem(R.id.search_item);
        idle();

        // text
        assertEquals(Arrays.asList("Electrical Hazards | Power supplies in the cable plant deliver 60 or 90 V AC "
                + "quasi-square wave on the coax center conductor."), search(activity, "QUASI-square"));
        // header
        assertEquals(Arrays.asList("Decibel Units | Converting between units"), search(activity, "converting"));
        // formula term description
        assertEquals(Arrays.asList("Decibel Units | V: RMS voltage across 75 \u03a9, in millivolts"),
                search(activity, "MilliVolts"));
        // a match across the description's markup shows no excerpt, not the row's previous one
        assertEquals(Arrays.asList("Decibel Units | "), search(activity, "in MILLIVOLTS"));
        // table title, then table content (cut to 200 characters)
        assertEquals(Arrays.asList("Electrical Hazards | Table: Minimum clearance from power lines (unqualified workers)"),
                search(activity, "CLEARANCE FROM"));
        // The table row's excerpt is its cell texts joined by single spaces, flattened, and cut
        // off mid-value after "6.10".
        assertEquals(Arrays.asList("Electrical Hazards | Minimum clearance from power lines (unqualified workers) Line "
                + "voltage (phase to phase) Minimum distance Up to 50 kV 10 ft (3.05 m) Over 50 kV to 200 kV 15 ft "
                + "(4.60 m) Over 200 kV to 350 kV 20 ft (6.10"), search(activity, "phase TO phase"));
        // diagram description, then a diagram page's description
        assertEquals(Arrays.asList("F-Connector Installation | Diagram: Cable preparation"),
                search(activity, "cable PREPARATION"));
        // One query can hit two items of the same section; both rows are listed, caption first.
        assertEquals(Arrays.asList("F-Connector Installation | Diagram caption: Strip dimensions",
                "F-Connector Installation | Check the strip dimensions, then tighten finger tight plus a quarter turn "
                        + "with a 7/16 in. wrench."), search(activity, "strip DIMENSIONS"));
        // symbol group header, then a symbol's description
        assertEquals(Arrays.asList("Network Map Symbols | System maps show every active and passive device with a "
                + "standard symbol and its value or port count.", "Network Map Symbols | Passive devices"),
                search(activity, "PASSIVE"));
        // The hyphen is matched literally, so the symbol's name and the description containing
        // "four-port" both match.
        assertEquals(Arrays.asList("Network Map Symbols | Four-port tap", "Network Map Symbols | Tap values on the map "
                + "are the tap port loss in dB, for example 23/4 is a 23 dB four-port tap."), search(activity, "four-PORT"));
    }

    @Test
    public void resultsAreHighlightedAndCutToTheSentenceOfTheMatch() {
        MainActivity_ activity = startApp();
        shadowOf(activity).clickMenuItem(R.id.search_item);
        idle();

        type(activity, "LADDER");
        // Only the matched text is wrapped in CustomTypefaceSpan, and it keeps the item's own
        // capitalization although the query is upper case.
        assertEquals(Arrays.asList("Ladder"), bold(excerpt(activity, 0)));
        Spanned paragraph = excerpt(activity, 1);
        assertEquals("Most falls in cable work happen while a ladder is being set up or climbed. Inspect the ladder, "
                + "the strand and the pole before every climb.", paragraph.toString());
        // Every occurrence is marked. "Most falls in cable work happen while a " is 40 characters
        // long, so the first "ladder" starts at 40; counting on through "climbed. Inspect the "
        // gives 87 for the second.
        assertEquals(Arrays.asList("ladder@40", "ladder@87"), boldAt(paragraph));

        type(activity, "inspect");
        Spanned cut = excerpt(activity, 0);
        // The excerpt starts at the space after the previous sentence's period. The earlier
        // sentence is dropped and the leading space is kept.
        assertEquals(" Inspect the ladder, the strand and the pole before every climb.", cut.toString());
        assertEquals(Arrays.asList("Inspect"), bold(cut));
    }

    @Test
    public void resultsFollowTheGuideNumberingAndLeaveOutAboutPages() {
        // The sections are stored out of order; the arguments after the type are the section
        // number, then the subsection number.
        storeSection("section_trunk", Section.SectionType.GUIDE, 2, 1, "<p>Amplifier spacing in the trunk.</p>");
        storeSection("section_cascade", Section.SectionType.GUIDE, 1, 2,
                "<h2>Amplifier cascade</h2><p>Each amplifier adds noise.</p>");
        storeSection("section_levels", Section.SectionType.GUIDE, 1, 1, "<p>The AMPLIFIER input level.</p>");
        // The ABOUT section has the lowest numbers and matching text, so it would come first if it
        // were searched.
        storeSection("about_company", Section.SectionType.ABOUT, 0, 0, "<h2>Amplifier makers</h2><p>We make amplifiers.</p>");

        List<String> sections = new ArrayList<>();
        // The list is cleared on every callback, so only the last delivered result list is kept.
        GuideSearchProvider.create(RuntimeEnvironment.getApplication(), null).search("amplifier", items -> {
            sections.clear();
            for (RealmBaseGuideItem item : items) {
                sections.add(item.getGuideItem().getSection().getId());
            }
        });
        // Without idling, the callback may not have run yet and the list would still be empty.
        idle();

        // Expected order is levels (1.1), cascade twice (1.2, header and paragraph both match),
        // then trunk (2.1); about_company is absent.
        assertEquals(Arrays.asList("section_levels", "section_cascade", "section_cascade", "section_trunk"), sections);
    }

    private static MainActivity_ startApp() {
        // The activity comes from AppHost; idle() then lets work posted during startup run before
        // any test step.
        MainActivity_ activity = AppHost.start().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Advances the main looper's clock by 500 ms and runs every task due by then; anything
        // scheduled later stays pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void type(MainActivity_ activity, String text) {
        EditText input = activity.findViewById(R.id.searchInput);
        // setText fires the input's text listeners, and idle() gives any posted or delayed search
        // work up to 500 ms to finish.
        input.setText(text);
        idle();
    }

    private static List<String> search(MainActivity_ activity, String text) {
        type(activity, text);
        return rows(activity);
    }

    private static RecyclerView list(MainActivity_ activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static String emptyText(MainActivity_ activity) {
        // Asserts visibility first, so every caller of emptyText also checks that the empty view
        // is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        return ((TextView) activity.findViewById(R.id.emptyViewText)).getText().toString();
    }

    /** "section title | excerpt" of every result row, scrolling the list row by row as a user would. */
    private static List<String> rows(MainActivity_ activity) {
        RecyclerView list = list(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // The title and excerpt are joined by " | ". An excerpt with no text gives a row such
            // as "Decibel Units | ", as in the markup case.
            rows.add(((TextView) row.findViewById(R.id.titleText)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.textFound)).getText());
        }
        return rows;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and idling make the RecyclerView lay out and bind this position. Without them
        // an off-screen position has no holder and itemView throws NullPointerException.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Spanned excerpt(MainActivity_ activity, int position) {
        // The cast requires the excerpt to have been set as spanned text; a plain String would
        // throw ClassCastException.
        return (Spanned) ((TextView) row(list(activity), position).findViewById(R.id.textFound)).getText();
    }

    private static List<String> bold(Spanned text) {
        List<String> bold = new ArrayList<>();
        // A CustomTypefaceSpan is how the tests recognize a highlighted word; the covered text of
        // each span is collected.
        for (CustomTypefaceSpan span : text.getSpans(0, text.length(), CustomTypefaceSpan.class)) {
            bold.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        return bold;
    }

    private static List<String> boldAt(Spanned text) {
        List<String> bold = new ArrayList<>();
        for (CustomTypefaceSpan span : text.getSpans(0, text.length(), CustomTypefaceSpan.class)) {
            // Appends the span's start offset, giving entries such as "ladder@40", so tests can
            // check where each highlight sits.
            bold.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)) + "@" + text.getSpanStart(span));
        }
        return bold;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Stores a section parsed from HTML by the app's parser, numbered as the guide sync numbers the items
     * of its subsections.
     */
    private static void storeSection(String id, Section.SectionType type, int number, int subNumber, String html) {
        Application app = RuntimeEnvironment.getApplication();
        // Opens Realm with the app's main configuration so the search reads what is written here;
        // it is closed after the commit.
        Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        realm.beginTransaction();
        // Realm uses id as the primary key, so storing two sections with the same id fails.
        Section section = realm.createObject(Section.class, id);
        section.setSectionType(type);
        ContextGuideHtmlParser parser = ContextGuideHtmlParser.create(app, null);
        // Formula callbacks are ignored; only the parsed items are kept.
        parser.setFormulaListener(new GuideFormulaListener() {
            @Override
            public void onFormulaFound(String latex, boolean isInline, long itemId) {
            }

            @Override
            public void onLatexFound(String latex) {
            }
        });
        // Parsing happens inside the open transaction and is given the realm. Every item of one
        // section gets the same number pair, which the ordering test relies on.
        for (RealmBaseGuideItem item : parser.parseHtml(realm, html, section)) {
            item.setSectionNumber(number);
            item.setSubsectionNumber(subNumber);
            section.getContentList().add(item);
        }
        realm.commitTransaction();
        realm.close();
    }
}
