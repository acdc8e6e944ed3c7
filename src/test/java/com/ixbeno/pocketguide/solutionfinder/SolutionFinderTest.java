/*
 * Robolectric tests for Solution Finder. UI tests start the app, open Solution Finder from the
 * drawer menu, reach each ViewPager page's RecyclerView and read the texts of its rows. The
 * alphabet-index tests draw the list once to lay out the index. They then dispatch synthetic
 * MotionEvents at coordinates computed from the list's letters, indexTop, indexWidth and
 * letterHeight fields, and read back currentLetter, touching and the first fully visible row. The
 * last two tests bypass the UI: they store formula terms in Realm through the app's HTML parser,
 * build a GlossaryAdapter directly and read its rows and letter index.
 */
package com.ixbeno.pocketguide.solutionfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.ixbeno.pocketguide.AppTestBase;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.MenuItem;
import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.FormulaTerm;
import com.ixbeno.pocketguide.view.MainActivity_;
import com.ixbeno.pocketguide.view.component.fastalphabet.FastScrollAlphabetRecyclerView;
import com.ixbeno.pocketguide.view.solutionfinder.GlossaryAdapter;
import com.ixbeno.pocketguide.view.solutionfinder.GlossaryAdapterImpl;
import com.ixbeno.pocketguide.view.solutionfinder.SolutionFinderPagerAdapter;

import app.calculator.ContextGuideHtmlParser;
import app.calculator.GuideFormulaListener;
import app.glossary.SectionDivider;
import app.guide.items.GuideItem;

import host.AppHost;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Solution Finder on the started app, whose sync brought the stand-in's guide sections: the
 * symbols tab, the A-Z glossary with its letter dividers and the fast-scroll alphabet; then the glossary's
 * rules on terms the app's parser stored.
 */
public class SolutionFinderTest extends AppTestBase {

    @Test
    public void solutionFinderShowsTheSymbolsOfTheGuide() {
        MainActivity_ activity = startApp();
        openSolutionFinder(activity);

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("Symbols", tabText(tabs, 0));
        assertEquals("Glossary", tabText(tabs, 1));
        RecyclerView symbols = page(activity, 0);
        assertEquals(Arrays.asList("Active devices", "Trunk amplifier", "Line extender", "Optical node",
                "Passive devices", "Four-port tap", "Two-way splitter", "Power inserter"), rowTexts(symbols));
        // Positions 0 and 4 are the group headers and are skipped. Each symbol row is scrolled
        // into view, then the test waits until its symbolImage has a drawable instead of asserting
        // right after binding.
        for (int i : new int[]{1, 2, 3, 5, 6, 7}) {
            symbols.scrollToPosition(i);
            idle();
            ImageView image = symbols.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.symbolImage);
            AppHost.idleUntil(() -> image.getDrawable() != null);
        }
    }

    @Test
    public void glossaryTabListsTheTermsByLetterAndTheAlphabetScrollsToOne() {
        MainActivity_ activity = startApp();
        openSolutionFinder(activity);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).view.performClick();
        idle();

        // Tapping the second tab must move the pager to page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        FastScrollAlphabetRecyclerView list = (FastScrollAlphabetRecyclerView) page(activity, 1);
        // Only letters that have terms (C, F, L, V) get a divider row; a letter without terms has
        // none, and the "123..." divider comes first.
        assertEquals(Arrays.asList("123...", "level relative to 1 mV", "level relative to 1 \u00b5V", "C",
                "C/N of the first cascade, in dB", "C/N of the second cascade, in dB", "F", "frequency in MHz", "L",
                "loss at frequency f, dB per 100 ft", "loss at 1000 MHz from the attenuation table", "V",
                "RMS voltage across 75 \u03a9, in millivolts"), rowTexts(list));

        list.scrollToPosition(0);
        idle();
        // touchIndex needs indexTop and letterHeight, which are only set once the list has been
        // drawn.
        draw(list);
        touchIndex(list, MotionEvent.ACTION_DOWN, "C");
        idle();
        assertEquals("C", list.currentLetter);
        // Divider C sits at position 3, after the "123..." divider and its two terms, and touching
        // C brings it to the first fully visible row.
        assertEquals(3, ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        View divider = list.findViewHolderForAdapterPosition(3).itemView;
        TextView letter = divider.findViewById(R.id.letter);
        // The divider row must be at least as tall as its letter's text size plus vertical
        // padding, so the letter is not clipped.
        assertTrue(divider.getHeight() >= letter.getTextSize() + letter.getPaddingTop() + letter.getPaddingBottom());
    }

    @Test
    public void theAlphabetIndexPicksTheLetterUnderTheFingerAndOnlyInsideItsBand() {
        MainActivity_ activity = startApp();
        openSolutionFinder(activity);
        FastScrollAlphabetRecyclerView list = (FastScrollAlphabetRecyclerView) page(activity, 1);
        draw(list);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        // letters has 27 slots: "123..." at 0, then A to Z at 1 to 26.
        assertEquals("123...", list.letters[0]);
        assertEquals("Z", list.letters[26]);

        // outside the band (left of it, or above the first letter) the list handles the touch itself
        touch(list, MotionEvent.ACTION_DOWN, 10, list.indexTop + 3.5f * list.letterHeight);
        touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 2, list.indexTop - 1);
        assertNull(list.currentLetter);

        // a letter without terms (D) goes to the letter before it that has some (C)
        touchIndex(list, MotionEvent.ACTION_DOWN, "D");
        idle();
        assertEquals("D", list.currentLetter);
        assertTrue(list.touching);
        assertEquals(3, rows.findFirstCompletelyVisibleItemPosition());

        // sliding the finger, even off the band, follows the letter at its height
        touch(list, MotionEvent.ACTION_MOVE, 10, list.indexTop + 0.5f * list.letterHeight);
        idle();
        assertEquals("123...", list.currentLetter);
        assertEquals(0, rows.findFirstCompletelyVisibleItemPosition());
        touchIndex(list, MotionEvent.ACTION_MOVE, "Z");
        assertEquals("Z", list.currentLetter);

        // After ACTION_UP, touching stays true at first and has turned false once 150 ms have
        // passed.
        touchIndex(list, MotionEvent.ACTION_UP, "Z");
        assertTrue(list.touching);
        AppHost.idle(150);
        assertFalse(list.touching);
    }

    @Test
    public void onAPaddedListTheIndexPicksTheSameLetterOnTouchDownAsOnMove() {
        MainActivity_ activity = startApp();
        openSolutionFinder(activity);
        FastScrollAlphabetRecyclerView list = (FastScrollAlphabetRecyclerView) page(activity, 1);
        draw(list);
        // Padding of one letter height is added above and below. touchIndex still aims from
        // indexTop, so DOWN and MOVE must map that same y to D.
        list.setPadding(0, (int) list.letterHeight, 0, (int) list.letterHeight);

        touchIndex(list, MotionEvent.ACTION_DOWN, "D");
        assertEquals("D", list.currentLetter);
        touchIndex(list, MotionEvent.ACTION_MOVE, "D");
        assertEquals("D", list.currentLetter);
    }

    @Test
    public void glossaryListsDistinctTermsInNameOrderUnderTheirLetters() {
        // The duplicates are beta with "second letter", beta with the same words in bold markup,
        // and beta with another meaning.
        storeSection("section_greek", "<div data-type=\"formula\"><p data-formula-type=\"latex\">$a+b$</p>"
                + term("$beta$", "second letter")
                + term("$Alpha$", "first letter")
                + term("$\\Omega$", "resistance")
                + term("$alpha$", "first letter, small")
                + term("$beta$", "second <b>letter</b>")
                + term("$beta$", "another meaning")
                + term("$Gamma$", "third letter")
                + "</div>");

        // \Omega does not start with a letter and sits under "123...". Alpha and alpha both fall
        // under A. The marked-up beta does not get its own row, while beta's other meaning does.
        assertEquals(Arrays.asList("[123...]", "\\Omega: resistance", "[A]", "Alpha: first letter",
                "alpha: first letter, small", "[B]", "beta: second letter", "beta: another meaning", "[G]",
                "Gamma: third letter"), rows(loadGlossary()));
    }

    @Test
    public void everyIndexLetterPointsAtItsDividerOrTheOneBeforeIt() {
        storeSection("section_terms", "<div data-type=\"formula\"><p data-formula-type=\"latex\">$x$</p>"
                + term("$\\eta$", "efficiency")
                + term("$C$", "capacitance")
                + term("$f$", "frequency")
                + term("$F$", "noise factor")
                + term("$L$", "loss")
                + "</div>");
        GlossaryAdapter adapter = loadGlossary();

        // rows: 0 [123...], 1 eta, 2 [C], 3 C, 4 [F], 5 f, 6 F, 7 [L], 8 L
        HashMap<String, Integer> index = adapter.getSectionIndex();
        // The index has one key for every slot, including letters with no terms.
        assertEquals(27, index.size());
        assertEquals("123...", index.keySet().iterator().next());
        assertEquals(Integer.valueOf(0), index.get("123..."));
        // A has no terms and no earlier letter divider, so it points at the "123..." divider at 0.
        // Likewise E points at C's divider (2) and K at F's divider (4).
        assertEquals(Integer.valueOf(0), index.get("A"));
        assertEquals(Integer.valueOf(2), index.get("C"));
        assertEquals(Integer.valueOf(2), index.get("E"));
        assertEquals(Integer.valueOf(4), index.get("F"));
        assertEquals(Integer.valueOf(4), index.get("K"));
        assertEquals(Integer.valueOf(7), index.get("L"));
    }

    private static MainActivity_ startApp() {
        MainActivity_ activity = AppHost.start().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Picks Solution Finder in the drawer's menu. */
    private static void openSolutionFinder(MainActivity_ activity) {
        // Passes the stored Solution Finder menu entry to the menu fragment's click handler, as a
        // tap in the drawer would.
        activity.getMenuFragment().onItemClicked(MenuItem.findById("SolutionFinder_id"));
        idle();
    }

    private static String tabText(TabLayout tabs, int position) {
        return ((TextView) tabs.getTabAt(position).getCustomView().findViewById(R.id.tab_title)).getText().toString();
    }

    /** The list of the Solution Finder's page at this position. */
    private static RecyclerView page(MainActivity_ activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        SolutionFinderPagerAdapter adapter = (SolutionFinderPagerAdapter) pager.getAdapter();
        // The page's fragment is reached through the adapter. Its view must already exist, or
        // getView() returns null.
        Fragment fragment = (Fragment) adapter.instantiateItem(pager, position);
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    /** The texts of every row of the list, scrolling it row by row as a user would. */
    private static List<String> rowTexts(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            List<String> texts = new ArrayList<>();
            collectTexts(list.findViewHolderForAdapterPosition(i).itemView, texts);
            // The texts of one row are joined by " | "; a row with a single text shows just that
            // text.
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden or empty TextViews are skipped, so a row lists only the text a user would see.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the view as the screen would (the alphabet index is laid out on the first draw). */
    private static void draw(View view) {
        // The bitmap is sized to the view; a view with zero width or height makes createBitmap
        // throw IllegalArgumentException.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Touches the alphabet index in the middle of this letter's slot. */
    private static void touchIndex(FastScrollAlphabetRecyclerView list, int action, String letter) {
        // x is half the index width in from the right edge, and y is the middle of the slot. For
        // example, C is slot 3, so y = indexTop + 3.5 letterHeight. An unknown letter gives slot
        // -1, half a letter above indexTop.
        int slot = Arrays.asList(list.letters).indexOf(letter);
        touch(list, action, list.getWidth() - list.indexWidth / 2, list.indexTop + (slot + 0.5f) * list.letterHeight);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled once it has been dispatched, returning it to MotionEvent's pool.
        event.recycle();
    }

    private static GlossaryAdapter loadGlossary() {
        GlossaryAdapter adapter = GlossaryAdapterImpl.create(RuntimeEnvironment.getApplication(), null);
        // The adapter's rows are read only after the main looper has run for 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return adapter;
    }

    private static List<String> rows(GlossaryAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            GuideItem item = adapter.getItem(i);
            if (item instanceof SectionDivider) {
                rows.add("[" + ((SectionDivider) item).getLabel() + "]");
            } else {
                // Any row that is not a SectionDivider is cast to FormulaTerm.
                FormulaTerm term = (FormulaTerm) item;
                rows.add(term.getName() + ": " + term.getDescription());
            }
        }
        return rows;
    }

    private static String term(String latex, String description) {
        // The description is inserted into the HTML as given, so markup in it reaches the parser.
        return "<div data-formula-type=\"term\"><span data-formula-type=\"latex\">" + latex
                + "</span> <span data-formula-type=\"TermDesc\">" + description + "</span></div>";
    }

    /** Stores a guide section parsed from HTML by the app's parser, as the section sync does. */
    private static void storeSection(String id, String html) {
        Application app = RuntimeEnvironment.getApplication();
        Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        realm.beginTransaction();
        Section section = realm.createObject(Section.class, id);
        ContextGuideHtmlParser parser = ContextGuideHtmlParser.create(app, null);
        parser.setFormulaListener(new GuideFormulaListener() {
            @Override
            public void onFormulaFound(String latex, boolean isInline, long itemId) {
            }

            @Override
            public void onLatexFound(String latex) {
            }
        });
        // Unlike the search test's helper, this one sets no section type or numbers; all parsed
        // items are added inside the same transaction.
        section.getContentList().addAll(parser.parseHtml(realm, html, section));
        realm.commitTransaction();
        realm.close();
    }
}
