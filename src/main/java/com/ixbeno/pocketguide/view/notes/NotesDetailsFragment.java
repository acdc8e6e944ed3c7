/*
 * Shows a single note for viewing, editing, creating or deleting, backed by a Realm opened in
 * onCreateView and closed in onDestroyView. loadContent and reload turn noteId into either a
 * stored note or a new unsaved one (creatingNew), and bindNote copies it into the inputs. Each
 * text change recomputes isValid and isDirty, which enable the save button and gate saveNote.
 * Saving happens on the save button, in onPause and at the start of reload. Deletion goes through
 * a confirmation dialog, where creatingNew decides between removing the row and clearing the
 * inputs. View fields are bound and later nulled by the subclass, hence the repeated null checks.
 */
package com.ixbeno.pocketguide.view.notes;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.BaseFragment;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.Notes;
import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.utils.RealmAutoIncrement;
import com.ixbeno.pocketguide.tracking.AnalyticsTracker;
import com.ixbeno.pocketguide.tracking.TrackEvent;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.utils.RefreshListener;

import io.realm.RealmQuery;
import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NotesDetailsFragment extends BaseFragment {

    /**
     * Read from the arguments; together with creatingNew it makes attachFocusListener open the
     * keyboard.
     */
    boolean userClick;

    /**
     * A null id, or an id with no stored row, makes loadNote start a new note.
     */
    Long noteId;

    TextView dateView;

    EditText titleInput;

    TextView chapterReference;

    EditText contentInput;

    ImageView deleteButton;

    Button goToChapterButton;

    ImageButton saveButton;

    NoteValidator validator;

    private Realm realm;

    private RefreshListener notesMenuAccess;

    /**
     * Both flags are recomputed by updateSaveButton; saveNote writes nothing while isValid is
     * false.
     */
    private boolean isDirty;

    private boolean isValid;

    /**
     * True while the note has not yet been inserted into Realm; on save it picks createNote over
     * updateNote, and on delete it picks discard over removal.
     */
    private boolean creatingNew;

    /**
     * Either a managed note from queryNote or an unmanaged Notes from newNote; null after a
     * delete.
     */
    Notes note;

    /**
     * Reverts the inputs without touching Realm: a new note returns to empty fields, an existing
     * one to its stored values.
     */
    void onCancelClick(View view) {
        trackCancel(titleInput.getText().toString());
        if (creatingNew) {
            clearInputs();
        } else {
            fillFields(note);
        }
    }

    void onDeleteClick(View view) {
        confirmDelete();
    }

    /**
     * Navigation needs a fragment host; with no host, or a note without a section, it only logs.
     */
    void onChapterClick(View view) {
        Logger.info(TAG, "OnChildClick");
        if (fragmentHost == null) {
            Logger.error(TAG, NotesDetailsFragment.class.getSimpleName() + " don't have BaseFragemntActivity as parent");
        } else {
            Section section = note.getSectionReference();
            if (section != null) {
                openSection(section);
            } else {
                Logger.error(TAG, "Section is null");
            }
        }
    }

    /**
     * Runs saveCurrentNote, then refreshes the button so it disables once the inputs match the
     * stored values.
     */
    void onSaveClick(View view) {
        saveCurrentNote();
        creatingNew = false;
        Toast.makeText(getActivity(), R.string.note_saved, Toast.LENGTH_LONG).show();
        updateSaveButton();
    }

    void onInputChanged() {
        updateSaveButton();
    }

    /**
     * Runs when the content field loses focus; trimming removes the single space fillEmptyContent
     * put in.
     */
    private void trimContent() {
        if (contentInput == null) {
            return;
        }
        final String content = contentInput.getText().toString().trim();
        contentInput.setText(content);
    }


    /**
     * Gaining focus on empty content inserts one space, and losing focus trims whitespace again.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                fillEmptyContent();
            } else {
                trimContent();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        attachFocusListener();
    }

    /**
     * Compares trimmed input with the stored title and content, giving true if either differs and
     * false for a null note; saveNote uses it to skip unchanged edits.
     */
    private boolean hasChanged(Notes note) {
        return note != null && (
                !note.getTile().equals(titleInput.getText().toString().trim()) ||
                        !note.getContent().equals(contentInput.getText().toString().trim()));
    }

    /**
     * Called from onAttach. The host activity must implement RefreshListener or attaching throws
     * UnsupportedOperationException; the listener is used on tablets after a delete.
     */
    private void bindMenuAccess() {
        final androidx.fragment.app.FragmentActivity host = getActivity();
        if (host != null && host instanceof RefreshListener) {
            notesMenuAccess = (RefreshListener) host;
            return;
        }
        throw new UnsupportedOperationException(" Attached activity does not support NotesMenuAccess");
    }

    /**
     * A null id builds an unsaved note. An id with no row recurses once with null, so a stale id
     * such as 7 opens an empty new note.
     */
    private void loadNote(Long noteId) {
        if (noteId == null) {
            creatingNew = true;
            note = newNote();
        } else {
            creatingNew = false;
            note = queryNote(noteId);
            if (note == null) {
                loadNote(null);
            }
        }
    }

    private void removeNote(Notes note) {
        deleteRealmNote(note);
        this.note = null;
    }

    /**
     * When isManaged() is false, the note is fetched again by id before deleteFromRealm() is
     * called. The change sits between realm.beginTransaction() and realm.commitTransaction().
     */
    private void deleteRealmNote(Notes note) {
        if (!note.isManaged()) {
            final RealmQuery<Notes> query = realm.where(Notes.class);
            query.equalTo("id", note.getId());
            note = query.findFirst();
        }
        realm.beginTransaction();
        note.deleteFromRealm();
        realm.commitTransaction();
    }

    /**
     * A new note was never written, so deleting it only clears the inputs and drops the object.
     */
    private void discardNote(Notes note) {
        clearInputs();
        this.note = null;
    }

    /**
     * The analytics label is the current title, or the event's default label when the title is
     * empty; the save, edit and cancel events use the same rule.
     */
    private void deleteNote(Notes note) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        final TrackEvent event = tracker.getTrackEvent("deleteNote");
        tracker.logEvent(event.getCategory(), event.getAction(),
                TextUtils.isEmpty(titleInput.getText().toString()) ? event.getLabel() : titleInput.getText().toString(), null);

        if (creatingNew) {
            discardNote(note);
        } else {
            removeNote(note);
        }

        // On a tablet the host list is refreshed; otherwise getFragmentManager().popBackStack() is
        // called.
        if (DeviceUtils.isTablet(getContext())) {
            notesMenuAccess.refresh();
        } else {
            getFragmentManager().popBackStack();
        }
        Toast.makeText(getActivity(), R.string.note_removed, Toast.LENGTH_LONG).show();
    }

    /**
     * Hides the keyboard even when saveNote ends up writing nothing.
     */
    private void saveCurrentNote() {
        hideKeyboard();
        saveNote(note);
    }

    /**
     * Returns early with no note, no views, or input the last updateSaveButton found invalid. A
     * new note is inserted and creatingNew cleared; an existing one is written only if hasChanged.
     */
    private void saveNote(Notes note) {
        if (note == null) {
            return;
        }
        if (contentInput == null || titleInput == null) {
            return;
        }
        if (!isValid) {
            return;
        }
        if (creatingNew) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            final TrackEvent event = tracker.getTrackEvent("saveNote");
            tracker.logEvent(event.getCategory(), event.getAction(),
                    TextUtils.isEmpty(titleInput.getText().toString()) ? event.getLabel() : titleInput.getText().toString(), null);

            createNote(note, titleInput.getText().toString(), contentInput.getText().toString());
            creatingNew = false;
        } else {
            if (hasChanged(note)) {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                final TrackEvent event = tracker.getTrackEvent("editNote");
                tracker.logEvent(event.getCategory(), event.getAction(),
                        TextUtils.isEmpty(titleInput.getText().toString()) ? event.getLabel() : titleInput.getText().toString(), null);

                updateNote(note, titleInput.getText().toString(), contentInput.getText().toString());
            }
        }
    }

    private void trackCancel(String title) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        final TrackEvent event = tracker.getTrackEvent("cancelNote");
        tracker.logEvent(event.getCategory(), event.getAction(), TextUtils.isEmpty(title) ? event.getLabel() : title, null);
    }

    /**
     * Called from onResume and reload. The keyboard opens only for a new note reached by a user
     * click, and the listener is set again because the content view may have been recreated.
     */
    private void attachFocusListener() {
        if (creatingNew && userClick) {
            showKeyboard();
        }
        if (contentInput == null) {
            return;
        }
        contentInput.setOnFocusChangeListener(focusListener);
    }

    /**
     * The negative button only dismisses. The positive one dismisses and then deletes whatever the
     * note field holds at click time.
     */
    private void confirmDelete() {
        final String contentMsg = getContext().getResources().getString(R.string.delete_note_confirmation);
        final String positiveMsg = getContext().getResources().getString(R.string.delete);
        final String negativeMsg = getContext().getResources().getString(R.string.cancel);

        final ConfirmDialogBase dialog = ConfirmDialog.builder()
                .message(contentMsg)
                .negativeText(negativeMsg)
                .positiveText(positiveMsg)
                .cancelable(true)
                .build();
        dialog.setNegativeListener(new ConfirmDialogBase.DialogAction() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
        dialog.setPositiveListener(new ConfirmDialogBase.DialogAction() {
            @Override
            public void run() {
                dialog.dismiss();
                deleteNote(note);
            }
        });

        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * Puts a single space into empty content when it gains focus; trimContent removes it on focus
     * loss.
     */
    private void fillEmptyContent() {
        if (contentInput == null) {
            return;
        }
        String input = contentInput.getText().toString();
        if (input == null || input.isEmpty()) {
            contentInput.setText(" ");
        }
    }

    /**
     * The note is managed here, so its setters run inside the transaction as Realm requires; input
     * is trimmed before storing.
     */
    private void updateNote(Notes note, String title, String content) {
        title = title.trim();
        content = content.trim();
        realm.beginTransaction();
        note.setTile(title);
        note.setContent(content);
        realm.insertOrUpdate(note);
        realm.commitTransaction();
    }

    /**
     * Takes the next id from RealmAutoIncrement before the transaction. insertOrUpdate copies the
     * object without making it managed, which is why deleteRealmNote re-queries by id.
     */
    private void createNote(Notes note, String title, String content) {
        int nextId = RealmAutoIncrement.getInstance().nextId(realm, Notes.class).intValue();
        title = title.trim();
        content = content.trim();
        realm.beginTransaction();
        note.setId(nextId);
        note.setTile(title);
        note.setContent(content);
        realm.insertOrUpdate(note);
        realm.commitTransaction();
    }

    /**
     * A missing view or note gives false. For a new note whose title is still null, equals fails,
     * so any input counts as unsaved.
     */
    private boolean hasUnsavedChanges(Notes note) {
        if (contentInput == null || titleInput == null || note == null) {
            return false;
        }
        String title = titleInput.getText().toString().trim();
        String content = contentInput.getText().toString().trim();

        return !(title.equals(note.getTile()) && content.equals(note.getContent()));
    }

    /**
     * Inputs are trimmed first, so whitespace-only text reaches the validator as empty.
     */
    private boolean isInputValid() {
        if (contentInput == null || titleInput == null) {
            return false;
        }
        String title = titleInput.getText().toString().trim();
        String content = contentInput.getText().toString().trim();

        return validator.isValidNote(title, content);
    }

    /**
     * Save is enabled only when the input is valid and differs from the stored note.
     */
    private void updateSaveButton() {
        isValid = isInputValid();
        isDirty = hasUnsavedChanges(note);
        saveButton.setEnabled(isValid && isDirty);
    }

    private void clearInputs() {
        if (contentInput == null || titleInput == null) return;
        titleInput.setText("");
        contentInput.setText("");
    }

    private Notes newNote() {
        final Notes result = new Notes();
        result.setDate(Calendar.getInstance().getTime());
        return result;
    }

    private void bindNote(Notes note) {
        if (contentInput == null || titleInput == null) return;
        fillFields(note);
        if (note.getSectionReference() != null) {
            chapterReference.setText(note.getSectionReference().getNumberedTitle());
            chapterReference.setVisibility(View.VISIBLE);
            goToChapterButton.setVisibility(View.VISIBLE);
        } else {
            chapterReference.setText("");
            chapterReference.setVisibility(View.GONE);
            goToChapterButton.setVisibility(View.GONE);
        }
    }

    private void fillFields(Notes note) {
        if (contentInput == null || titleInput == null) return;
        // Full month name, two-digit day and four-digit year, in the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd, yyyy");
        dateView.setText(formatter.format(note.getDate()));
        titleInput.setText(note.getTile());
        contentInput.setText(note.getContent());
    }

    /**
     * The title is focused first so the soft keyboard opens on it; SHOW_IMPLICIT is only a
     * request.
     */
    private void showKeyboard() {
        if (titleInput == null) {
            return;
        }
        titleInput.requestFocus();
        InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(titleInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * reload() can run this after onDestroyView has closed the realm, so it reopens here when realm
     * is null or isClosed() is true.
     */
    private Notes queryNote(Long noteId) {
        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        }
        final RealmQuery<Notes> query = realm.
                where(Notes.class);

        query.equalTo("id", noteId);

        return query.findFirst();
    }

    /**
     * Resolves noteId, then copies the result into the inputs; bindNote relies on loadNote never
     * leaving note null.
     */
    @Override
    public void loadContent() {
        setToolbarMode(BaseFragment.ToolbarMode.BACK_BUTTON);
        setTitle(title);

        loadNote(noteId);

        bindNote(note);
    }

    /**
     * Saves what is on screen before loading noteId again and rebinding. attachFocusListener
     * reruns so the keyboard rule applies to the reloaded note.
     */
    public void reload() {
        saveCurrentNote();
        setTitle(title);
        loadNote(noteId);
        bindNote(note);
        attachFocusListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveCurrentNote();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bindMenuAccess();
    }

    /**
     * The realm is reopened under the same condition onDestroyView uses to close it, so every visit
     * to the view starts with an open realm.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
