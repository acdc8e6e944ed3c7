/*
 * Shows the stored notes, newest first, in a RecyclerView with a header row, and opens the details
 * screen either for a chosen note or, from the header, with no note. loadContent builds the
 * adapter, divider and click listeners, opens a Realm and runs loadNotes. loadNotes queries Notes
 * sorted by date descending and keeps the live results. The fragment listens for changes to those
 * results from onResume to onPause and redraws the adapter when they change. The Realm it opened
 * is closed in onDestroyView.
 */
package com.ixbeno.pocketguide.view.notes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.BaseFragment;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.Notes;
import com.ixbeno.pocketguide.tracking.AnalyticsTracker;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.utils.RefreshListener;
import com.ixbeno.pocketguide.utils.VisibilityListener;
import com.ixbeno.pocketguide.view.dashboard.feed.DividerItemDecoration;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.Collections;
import java.util.List;

/**
 * Notes list screen. Menu selection, refresh, saving a note and onChange callbacks all lead back to
 * loadNotes or the adapter.
 */
public class NotesFragment extends BaseFragment implements RefreshListener, RealmChangeListener {
    /**
     * Looked up by NotesFragment_ from the inflated layout and cleared in its onDestroyView.
     */
    RecyclerView   recyclerView;
    NotesAdapter   adapter;
    /**
     * Divider inset in pixels, read from resources in NotesFragment_ during onCreate.
     */
    int            itemMargin;

    /**
     * Starts as an empty list, so size() is safe before any query. After the first query it points
     * at the same live results object as notesResults.
     */
    private List<Notes>             notes        = Collections.<Notes>emptyList();
    private RealmResults<Notes>             notesResults;
    /**
     * Opened in onCreateView or loadContent and closed and nulled in onDestroyView; the live
     * results come from it.
     */
    private Realm                       realm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Opens the Realm before the base class creates the view.
        ensureRealm();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Opens a new instance only when there is none or isClosed() is true; otherwise the current one
     * is kept.
     */
    private void ensureRealm() {
        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        }
    }

    /**
     * Example: on the first call notesResults is null, so the query runs and both fields end up
     * holding the same results object. On a later call while isValid() is true, notes, still that
     * object, is handed to the adapter without a new query. Once the Realm is closed, isValid()
     * returns false and the next call queries again.
     */
    private void loadNotes() {
        // reuse the results while they are still valid, otherwise query again
        if (notesResults == null || !notesResults.isValid()) {
            ensureRealm();
            RealmQuery<Notes> query = realm.where(Notes.class);
            query.sort("date", Sort.DESCENDING);
            notesResults = query.findAll();
            notes = notesResults;
            adapter.setItems(notesResults);
        } else {
            adapter.setItems(notes);
        }
        logInfo("result " + notes.size());
    }

    @Override
    public void onResume() {
        super.onResume();
        final AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        tracker.logScreen(getActivity(), tracker.getScreenName("notes"));
        // notesResults must already be set by loadNotes, which loadContent calls; before that it
        // is null.
        notesResults.addChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes this fragment, the same object given to addChangeListener(this) in onResume.
        notesResults.removeChangeListener(this);
    }

    /**
     * A null selectedItem, as passed from the header listener, sends a null id on to the details
     * fragment.
     */
    private void openDetails(Notes selectedItem, String title, boolean userClick) {
        Long noteId = null;
        if (selectedItem != null) {
            noteId = selectedItem.getId();
        }
        showDetailsFragment(noteId, title, userClick);
    }

    /**
     * Finds an existing details fragment by the simple class name of NotesDetailsFragment_. The
     * first time, it builds one with id, title and userClick as arguments. Later calls reuse the
     * found instance.
     */
    private void showDetailsFragment(Long id, String title, boolean userClick) {
        NotesDetailsFragment detailsFragment = (NotesDetailsFragment) viewHost.findFragmentByTag(NotesDetailsFragment_.class.getSimpleName());
        if (detailsFragment == null) {
            detailsFragment = NotesDetailsFragment_.builder()
                    .noteId(id)
                    .title(title)
                    .userClick(userClick)
                    .build();
            viewHost.showFragment(detailsFragment, true);
        } else {
            // It is shown again only when isAdded() is false, but its fields are overwritten and
            // reload() is called either way.
            if (!detailsFragment.isAdded()) {
                viewHost.showFragment(detailsFragment, true);
            }
            detailsFragment.userClick = userClick;
            detailsFragment.title = title;
            detailsFragment.noteId = id;
            detailsFragment.reload();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the new-note menu item is handled here. Saving reloads the list, cancelling only
        // logs, and every other item goes to the superclass.
        if (id == R.id.new_note_item) {
            NoteEditDialog dialog = new NoteEditDialog(getActivity());
            dialog.setListener(new NoteEditDialog.NoteEditListener() {
                        @Override
                        public void onSaved(Notes note) {
                            // Queries again only if isValid() is false; otherwise the current
                            // results are handed back to the adapter.
                            loadNotes();
                        }

                        @Override
                        public void onCancelled() {
                            Logger.info(tag, "Add note cancled");
                        }
                    }
            );
            dialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroyView() {
        // Closes the Realm only if it is still open, then nulls it so the next onCreateView opens
        // a fresh instance.
        super.onDestroyView();
        if (realm != null && !realm.isClosed()) {
            realm.close();
            realm = null;
        }
    }

    /**
     * On a tablet in portrait, first tells the host activity to become visible, if it is a
     * VisibilityListener. It then opens details for the tapped note, passing the fragment's title
     * and the userClick flag unchanged.
     */
    private NoteItemView.ItemClickListener itemClickListener = new NoteItemView.ItemClickListener() {
        @Override
        public void onItemClick(Notes note, boolean userClick) {
            if (DeviceUtils.isTablet(getContext()) && DeviceUtils.isPortrait(getContext())) {
                if (getActivity() instanceof VisibilityListener) {
                    ((VisibilityListener) getActivity()).onVisibilityChanged(true);
                }
            }
            openDetails(note, title, userClick);
        }
    };

    /**
     * Header taps open details with no note, using the same title and flag passing as item taps.
     */
    private NoteHeaderBase.HeaderClickListener headerClickListener = new NoteHeaderBase.HeaderClickListener() {
        @Override
        public void onClick(boolean userClick) {
            openDetails(null, title, userClick);
        }
    };

    /**
     * Uses recyclerView, so the view lookup must already be done. The adapter is created before
     * loadNotes because loadNotes calls adapter.setItems.
     */
    @Override
    public void loadContent() {
        setToolbarMode(ToolbarMode.MENU_AND_NOTES);
        setHasOptionsMenu(true);
        adapter = new NotesAdapter(getContext());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), R.drawable.notes_item_divider);
        decoration.setInset(itemMargin);
        recyclerView.addItemDecoration(decoration);

        adapter.setItemClickListener(itemClickListener);
        adapter.setHeaderClickListener(headerClickListener);

        recyclerView.setAdapter(adapter);

        // Same test as ensureRealm, so a Realm that is already open from onCreateView is kept.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        }

        loadNotes();
        // On tablets it selects at once: onMenuSelected opens details for the checked note, or the
        // header target, with userClick false.
        if (DeviceUtils.isTablet(getContext())) {
            onMenuSelected();
        }
    }

    @Override
    public void refresh() {
        onMenuSelected();
    }

    @Override
    public void onMenuSelected() {
        super.onMenuSelected();
        if (adapter == null) {
            return;
        }
        loadNotes();
        Notes found = adapter.findCheckedNote();
        if (found != null) {
            itemClickListener.onItemClick(found, false);
        } else {
            headerClickListener.onClick(false);
        }
    }

    @Override
    public void onChange(Object element) {
        // the notes results changed
        adapter.notifyDataSetChanged();
    }
}
