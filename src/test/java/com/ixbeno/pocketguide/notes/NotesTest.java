/*
 * Robolectric tests of the notes page. Most tests open the main activity without content, but the
 * ones that need a section or a guide row start it through AppHost.start(); each then reaches
 * Notes through the side menu and drives list rows, the detail editor and the toolbar dialog by
 * clicks and typing. The test's own Realm, opened before and closed after each test, seeds notes
 * with storeNote and reads back what the screens wrote. Row 0 of the list is the header that
 * starts a new note, so note rows begin at 1, newest date first.
 */
package com.ixbeno.pocketguide.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.AppTestBase;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.MenuItem;
import com.ixbeno.pocketguide.database.Notes;
import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.GuideMenu;
import com.ixbeno.pocketguide.view.MainActivity_;
import com.ixbeno.pocketguide.view.guides.GuidesFragment;

import app.container.MenuSection;
import app.favourites.SharedFavouritesLoader;
import host.AppHost;
import io.realm.Realm;
import io.realm.Sort;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The notes list, creating, editing, deleting a note and going to its chapter. */
public class NotesTest extends AppTestBase {
    /**
     * Set by openNotes or AppHost.start(); tests also pause and resume the activity through it.
     */
    private ActivityController<MainActivity_> main;
    private Realm realm;

    @Before
    public void openStore() {
        // The test's own Realm instance; it seeds notes, links sections and reads results, apart
        // from the instances the app opens.
        realm = Realm.getInstance(PocketGuideApp.getMainConfig());
    }

    @After
    public void closeStore() {
        // Closed after each test, so the instance opened in openStore does not outlive the test.
        realm.close();
    }

    @Test
    public void listShowsNotesNewestFirstAndFollowsTheStore() {
        // Only the dates decide the order: 1000 ms and 2000 ms after the epoch put Newer above
        // Older.
        storeNote(1, "Older", "a", new Date(1000));
        storeNote(2, "Newer", "b", new Date(2000));
        openNotes();
        assertEquals(List.of("Newer", "Older"), rowTitles());

        // Stored after the list is shown; the list must pick up the new note from the store,
        // without reopening, once the looper idles.
        storeNote(3, "Newest", "c", new Date(3000));
        AppHost.idle(100);
        assertEquals(List.of("Newest", "Newer", "Older"), rowTitles());
    }

    @Test
    public void headerRowCreatesANoteThatComesFirst() {
        storeNote(1, "Old", "a", new Date(1000));
        openNotes();
        // Row 0 is the header row, which opens an empty editor for a new note.
        click(row(0).findViewById(R.id.container));
        type(R.id.tvTitle, "Fresh");
        type(R.id.tvContent, "body");
        click(view(R.id.btnSave));
        assertEquals("Note saved", ShadowToast.getTextOfLatestToast());
        main.get().onBackPressed();
        AppHost.idle(200);
        assertEquals(List.of("Fresh", "Old"), rowTitles());
        // The note saved here has the latest date, so notes() lists it first.
        assertEquals("body", notes().get(0).getContent());
    }

    /** Leaving the screen saves a new note; leaving it again without Save does not store it twice. */
    @Test
    public void aNewNoteLeftTwiceIsStoredOnce() {
        openNotes();
        click(row(0).findViewById(R.id.container));
        type(R.id.tvTitle, "Draft");
        type(R.id.tvContent, "body");
        // Each pause counts as leaving the screen; the second one must not insert the note again,
        // so exactly one row exists.
        main.pause().resume();
        main.pause().resume();
        AppHost.idle(200);
        assertEquals(1, notes().size());
        assertEquals("Draft", notes().get(0).getTile());
    }

    @Test
    public void toolbarDialogCreatesANoteThatComesFirst() {
        storeNote(1, "Old", "a", new Date(1000));
        openNotes();
        Dialog dialog = openToolbarDialog();
        ((EditText) dialog.findViewById(R.id.etTitle)).setText("From toolbar");
        click(dialog.findViewById(R.id.btnSave));
        click(confirmButton(R.id.positiveButton));
        assertFalse(dialog.isShowing());
        assertEquals(List.of("From toolbar", "Old"), rowTitles());
        // A note written from the toolbar while the notes page is shown has no section reference.
        assertNull(notes().get(0).getSectionReference());
    }

    @Test
    public void editSavesCancelRevertsAndLeavingSaves() {
        storeNote(1, "Title", "Text", new Date(1000));
        storeNote(2, "Other", "b", new Date(2000));
        openNotes();
        // Row 2 is the older note "Title" (date 1000), below "Other" (date 2000).
        click(row(2).findViewById(R.id.container));
        assertEquals("Title", text(R.id.tvTitle));
        assertEquals("Text", text(R.id.tvContent));
        assertEquals(View.GONE, view(R.id.btnGoToChapter).getVisibility());
        // Save stays disabled until a field differs from the stored note.
        assertFalse(view(R.id.btnSave).isEnabled());

        type(R.id.tvTitle, "Changed");
        assertTrue(view(R.id.btnSave).isEnabled());
        // Cancel puts back the stored values and disables Save again.
        click(view(R.id.btnCancel));
        assertEquals("Title", text(R.id.tvTitle));
        assertFalse(view(R.id.btnSave).isEnabled());

        type(R.id.tvContent, "Saved text");
        click(view(R.id.btnSave));
        assertEquals("Saved text", note(1).getContent());
        assertFalse(view(R.id.btnSave).isEnabled());

        type(R.id.tvTitle, "Left");
        // Leaving with an unsaved change saves it, as the title check below shows.
        main.get().onBackPressed();
        AppHost.idle(200);
        assertEquals("Left", note(1).getTile());
        // An edit keeps the note's date, so it keeps its place.
        assertEquals(List.of("Other", "Left"), rowTitles());
    }

    @Test
    public void deleteAsksThenRemovesTheNote() {
        storeNote(1, "Keep", "a", new Date(1000));
        storeNote(2, "Drop", "b", new Date(2000));
        openNotes();
        click(row(1).findViewById(R.id.container));
        click(view(R.id.btnDelete));
        // The negative button keeps both notes; only the positive button deletes.
        click(confirmButton(R.id.negativeButton));
        assertEquals(2, notes().size());

        click(view(R.id.btnDelete));
        click(confirmButton(R.id.positiveButton));
        assertEquals("Note deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Keep"), rowTitles());
        assertEquals(1, notes().size());
    }

    @Test
    public void chapterButtonOpensTheNotesSection() {
        main = AppHost.start();
        // The section comes from synced content and is linked to the note inside a write
        // transaction, because storeNote returns a managed object.
        Section section = realm.where(Section.class).equalTo("id", "section_coax_types").findFirst();
        Notes note = storeNote(1, "Crimp", "tool", new Date(1000));
        realm.beginTransaction();
        note.setSectionReference(section);
        realm.commitTransaction();
        // main was already built by AppHost.start(), so this only moves to the Notes page.
        openNotesPage();
        click(row(1).findViewById(R.id.container));
        assertEquals("3.1 Coaxial Cable Types", ((TextView) view(R.id.tvChapterReference)).getText().toString());
        click(view(R.id.btnGoToChapter));
        GuidesFragment guides = (GuidesFragment) main.get().getSupportFragmentManager().findFragmentByTag("GuidesFragment_");
        // The window is laid out first, so the guide list has rows before its current section is
        // read.
        layOutScreen();
        assertEquals("section_coax_types", guides.getCurrentSection().getId());
    }

    @Test
    public void anEmptyNewNoteIsNeverStored() {
        openNotes();
        click(row(0).findViewById(R.id.container));
        assertFalse(view(R.id.btnSave).isEnabled());
        // Spaces alone keep Save disabled on this screen.
        type(R.id.tvTitle, "   ");
        assertFalse(view(R.id.btnSave).isEnabled());
        type(R.id.tvContent, "x");
        assertTrue(view(R.id.btnSave).isEnabled());
        // Cancel on a new note empties it; leaving then stores nothing.
        click(view(R.id.btnCancel));
        assertEquals("", text(R.id.tvContent));
        main.get().onBackPressed();
        AppHost.idle(200);
        assertEquals(0, notes().size());

        // Deleting a new note only clears it.
        click(row(0).findViewById(R.id.container));
        type(R.id.tvTitle, "Unsaved");
        click(view(R.id.btnDelete));
        // Deleting a note that was never saved still shows the toast, but stores nothing and
        // leaves no row.
        click(confirmButton(R.id.positiveButton));
        assertEquals("Note deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, notes().size());
        assertEquals(List.of(), rowTitles());
    }

    @Test
    public void toolbarDialogNeedsTextAndAsksBeforeDiscarding() {
        openNotes();
        Dialog dialog = openToolbarDialog();
        assertFalse(dialog.findViewById(R.id.btnSave).isEnabled());
        ((EditText) dialog.findViewById(R.id.etContent)).setText("Draft");
        assertTrue(dialog.findViewById(R.id.btnSave).isEnabled());
        click(dialog.findViewById(R.id.btnCancel));
        click(confirmButton(R.id.negativeButton));
        // The negative button of the discard prompt keeps the editor open with its draft.
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.btnCancel));
        click(confirmButton(R.id.positiveButton));
        assertFalse(dialog.isShowing());
        assertEquals(0, notes().size());
    }

    /** Each view of the list closes only the store reference it opened: the dashboard's favourites still load. */
    @Test
    public void visitsToNotesLeaveTheStoreOpenForTheDashboard() {
        // Started through AppHost.start() because the favourite below needs a GuideMenu row from
        // the synced content.
        main = AppHost.start();
        GuideMenu guide = realm.where(GuideMenu.class).equalTo("title", "Decibel Units").findFirst();
        SharedFavouritesLoader.getInstance(main.get()).setFavourite(guide, true);
        storeNote(1, "Crimp", "tool", new Date(1000));
        openNotesPage();
        // Ten visits to a note, each opening the detail and going back; afterwards the dashboard
        // must still load the favourite.
        for (int visit = 0; visit < 10; visit++) {
            click(row(1).findViewById(R.id.container));
            main.get().onBackPressed();
            AppHost.idle(200);
        }
        main.get().onMenuItemSelected(MenuItem.findById(MenuSection.DASHBOARD.id));
        AppHost.idle(300);
        click(view(R.id.dashHeaderFavouritesLabel));
        RecyclerView favourites = view(R.id.dashboardHeaderFavouriteList);
        // Waits until the favourites list is shown with exactly one row.
        AppHost.idleUntil(() -> favourites.isShown() && favourites.getChildCount() == 1);
    }

    /** The toolbar's new-note item, as Android hands a tap on it to the activity. */
    private Dialog openToolbarDialog() {
        // clickMenuItem returns whether the activity handled the item, so an unhandled id fails
        // here.
        assertTrue(shadowOf(main.get()).clickMenuItem(R.id.new_note_item));
        AppHost.idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** A button of the confirmation dialog shown last. */
    private View confirmButton(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The main screen without content (notes need none), then the Notes page of the side menu. */
    private void openNotes() {
        // Built without a content sync; the notes page works without guide content.
        main = Robolectric.buildActivity(MainActivity_.class).setup();
        AppHost.idle(200);
        openNotesPage();
    }

    private void openNotesPage() {
        main.get().onMenuItemSelected(MenuItem.findById(MenuSection.NOTES.id));
        AppHost.idle(200);
    }

    private void layOutScreen() {
        View screen = main.get().getWindow().getDecorView();
        // A fixed 480 × 800 layout so the RecyclerView places its rows; without one, row lookups
        // find no view holders.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
    }

    private RecyclerView list() {
        // The window is laid out again on every call, so rows added since the last call are
        // placed.
        layOutScreen();
        return main.get().findViewById(R.id.recyclerView);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, which
        // makes .itemView throw.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    /** The titles of the note rows under the header row. */
    private List<String> rowTitles() {
        List<String> titles = new ArrayList<>();
        // Starts at 1 to skip the header row; calling list() each time lays the window out again,
        // keeping the rows current.
        for (int i = 1; i < list().getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    private <T extends View> T view(int id) {
        return main.get().findViewById(id);
    }

    private String text(int id) {
        return ((EditText) view(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(View view) {
        // performClick returns true only when a click listener ran, so clicking a view without one
        // fails; the idle lets the resulting work finish.
        assertTrue(view.performClick());
        AppHost.idle(200);
    }

    private List<Notes> notes() {
        // Sorted by date, newest first, the same order as the list rows.
        return realm.where(Notes.class).sort("date", Sort.DESCENDING).findAll();
    }

    private Notes note(long id) {
        return realm.where(Notes.class).equalTo("id", id).findFirst();
    }

    /**
     * copyToRealmOrUpdate replaces any stored note with the same id and returns the managed copy,
     * which callers can change inside a transaction.
     */
    private Notes storeNote(long id, String title, String content, Date date) {
        Notes note = new Notes();
        note.setId(id);
        note.setTile(title);
        note.setContent(content);
        note.setDate(date);
        realm.beginTransaction();
        note = realm.copyToRealmOrUpdate(note);
        realm.commitTransaction();
        return note;
    }
}
