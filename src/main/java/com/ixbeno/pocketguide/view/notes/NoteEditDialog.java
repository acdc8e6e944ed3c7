/*
 * Full-width, top-aligned dialog for writing a note title and body. Every text edit re-runs
 * NoteValidator to enable or disable Save. Save and Cancel each open a yes/no ConfirmDialog;
 * confirming a save writes the note to Realm, and confirming either one logs an analytics event,
 * dismisses this dialog and calls the NoteEditListener. The confirmations are shown only when the
 * context is an AppCompatActivity.
 */
package com.ixbeno.pocketguide.view.notes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.Notes;
import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.utils.RealmAutoIncrement;
import com.ixbeno.pocketguide.tracking.AnalyticsTracker;
import com.ixbeno.pocketguide.tracking.TrackEvent;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Calendar;

public class NoteEditDialog extends Dialog implements View.OnClickListener {
    /**
     * Text copied into the inputs in onCreate when it is non-null.
     */
    private String noteTitle;
    private String noteContent;
    private EditText titleInput;
    private EditText contentInput;
    private TextView chapterReferenceView;
    private Section section;

    private Button cancelButton;
    private ImageButton saveButton;
    private NoteEditListener listener;
    private boolean canSave;

    /**
     * Id of the note to edit; -1 makes the save step create a new note instead of loading an
     * existing one.
     */
    private long noteId = -1;

    Context context;

    NoteValidator validator;

    /**
     * One watcher is shared by both inputs, so an edit to either re-checks the pair together.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reaches saveButton, so the watcher must only be attached once saveButton is set up
            // in onCreate.
            updateSaveButton();
        }
    };

    public NoteEditDialog(Context context) {
        super(context, R.style.NotesDialog);
        this.context = context;
    }

    /**
     * Returns false until onCreate has found the inputs. Otherwise it passes the current texts to
     * the validator, so a blank title with body "x" still counts as valid.
     */
    private boolean isInputValid() {
        if (titleInput == null || contentInput == null) return false;
        String title = titleInput.getText().toString();
        String content = contentInput.getText().toString();
        return validator.isValidNote(title, content);
    }

    /**
     * Stores the result in canSave and applies it to the button in one step.
     */
    private void updateSaveButton() {
        saveButton.setEnabled(
                canSave = isInputValid()
        );
    }

    /**
     * Builds a cancelable yes/no confirmation; "no" only closes the confirmation and leaves the
     * editor open.
     */
    private void showCancelConfirmation() {
        if (context == null) return;
        String message = context.getResources().getString(R.string.cancel_note_confirmation);
        String yes = context.getResources().getString(R.string.yes);
        String no = context.getResources().getString(R.string.no);

        // The negative button gets "no" and the positive button gets "yes", so the positive
        // listener is the path that really cancels.
        ConfirmDialog.ConfirmDialogBuilder builder = ConfirmDialog.builder();
        builder.message(message);
        builder.negativeText(no);
        builder.positiveText(yes);
        builder.cancelable(true);

        final ConfirmDialogBase dialog = builder.build();
        dialog.setNegativeListener(new ConfirmDialogBase.DialogAction() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });

        // Logs the note title as the event label, or the event's default label when the title is
        // empty, then closes both dialogs and notifies the listener.
        dialog.setPositiveListener(new ConfirmDialogBase.DialogAction() {
            @Override
            public void run() {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                TrackEvent event = tracker.getTrackEvent("cancelNote");

                 tracker.logEvent(event.getCategory(), event.getAction(),
                        TextUtils.isEmpty(getNoteTitle()) ? event.getLabel() : getNoteTitle()
                        , null);

                dialog.dismiss();
                NoteEditDialog.this.dismiss();

                if (listener != null)
                    listener.onCancelled();
            }
        });

        // The ConfirmDialog is shown through the support fragment manager, so with any other
        // context nothing appears and the click has no effect.
        if (!(context instanceof androidx.appcompat.app.AppCompatActivity)) return;
        androidx.appcompat.app.AppCompatActivity activity
                = (androidx.appcompat.app.AppCompatActivity) context;

        dialog.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Same confirmation flow as cancel, but the positive action saves the note.
     */
    private void showSaveConfirmation() {
        if (context == null) return;
        String message = context.getResources().getString(R.string.ready_to_save_msg);
        String yes = context.getResources().getString(R.string.yes);
        String no = context.getResources().getString(R.string.no);

        ConfirmDialog.ConfirmDialogBuilder builder = ConfirmDialog.builder();
        builder.message(message);
        builder.negativeText(no);
        builder.positiveText(yes);
        builder.cancelable(true);

        final ConfirmDialogBase dialog = builder.build();
        dialog.setNegativeListener(new ConfirmDialogBase.DialogAction() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });

        dialog.setPositiveListener(new ConfirmDialogBase.DialogAction() {
            @Override
            public void run() {
                Notes note;
                // Opens a Realm on the main configuration that is closed again right after the
                // commit below.
                Realm realm =  Realm.getInstance(PocketGuideApp.getMainConfig());
                realm.beginTransaction();
                // A new note takes the next id from RealmAutoIncrement and the current section as
                // its reference. An existing note is looked up by noteId inside the same
                // transaction.
                if (noteId == -1) {
                    note = new Notes();
                    note.setId(
                            RealmAutoIncrement.getInstance().nextId(realm, Notes.class).intValue()
                    );
                    note.setSectionReference(section);
                } else {
                    RealmQuery<Notes> query = realm.where(Notes.class);
                    query.equalTo("id", noteId);
                    note = query.findFirst();
                }

                // Title, content and a date of "now" are written on every save, whether the note
                // is new or edited.
                note.setTile(getNoteTitle());
                note.setContent(getNoteContent());
                note.setDate(Calendar.getInstance().getTime());

                // copyToRealmOrUpdate inserts the new note or overwrites the row that has the same
                // id.
                realm.copyToRealmOrUpdate(note);

                realm.commitTransaction();
                realm.close();

                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                TrackEvent event = tracker.getTrackEvent("saveNote");

                tracker.logEvent(event.getCategory(), event.getAction(),
                        TextUtils.isEmpty(getNoteTitle()) ? event.getLabel() : getNoteTitle()
                        , null);

                // The analytics event is logged after the commit, so it is only sent once the
                // write has succeeded.
                dismiss();
                dialog.dismiss();

                // The listener gets the note object that the code above filled in.
                if (listener != null) listener.onSaved(note);
            }
        });

        if (!(context instanceof androidx.appcompat.app.AppCompatActivity)) return;
        androidx.appcompat.app.AppCompatActivity activity
                = (androidx.appcompat.app.AppCompatActivity) context;

        dialog.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Both getters read the live inputs, so they only work after onCreate.
     */
    public String getNoteContent() {
        return contentInput.getText().toString();
    }

    public String getNoteTitle() {
        return titleInput.getText().toString();
    }

    public void setListener(NoteEditListener listener) {
        this.listener = listener;
    }

    public void setSection(Section section) {
        this.section = section;
    }

    /**
     * Back press is routed through the cancel button, so it goes through the same cancel
     * confirmation. The default back behaviour only applies before onCreate has set up the button.
     */
    @Override
    public void onBackPressed() {
        if (cancelButton != null)
            cancelButton.callOnClick();
        else
        super.onBackPressed();
    }

    /**
     * Both buttons share this handler, told apart by view id; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                showSaveConfirmation();
                break;
            case R.id.btnCancel:
                showCancelConfirmation();
                break;
        }

    }

    /**
     * Set-up order matters here: prefill the text, then attach the watcher, then find and disable
     * the buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.notes_edit_dialog);
        // Stretches the window to full width and pins it to the top of the screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.horizontalMargin = 0;
        getWindow().setAttributes(layoutParams);

        titleInput = findViewById(R.id.etTitle);
        // The prefill runs before the watcher is attached, so it does not trigger updateSaveButton
        // while saveButton is still null.
        if (noteTitle != null) titleInput.setText(noteTitle);

        contentInput = findViewById(R.id.etContent);
        if (noteContent != null) contentInput.setText(noteContent);

        chapterReferenceView = findViewById(R.id.chapterReference);
        if (chapterReferenceView != null && section != null) {
            chapterReferenceView.setText(section.getNumberedTitle());
        }

        // A plain NoteValidator is used for every dialog and is created only here, so isInputValid
        // depends on onCreate having run.
        validator = new NoteValidator();

        titleInput.addTextChangedListener(textWatcher);
        contentInput.addTextChangedListener(textWatcher);

        cancelButton = findViewById(R.id.btnCancel);
        saveButton = findViewById(R.id.btnSave);

        // Save starts disabled even when the prefilled text would pass validation; it is
        // re-checked only on the next edit.
        saveButton.setEnabled(false);
        cancelButton.setText(R.string.cancel);

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    public interface NoteEditListener {
        void onSaved(Notes note);
        void onCancelled();
    }
}
