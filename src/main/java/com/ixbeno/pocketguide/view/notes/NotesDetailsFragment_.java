/*
 * Subclass of NotesDetailsFragment built on the AndroidAnnotations runtime. It reads the
 * fragment's arguments, supplies its collaborators, inflates the layout, binds view fields and
 * listeners, and clears the fields when the view goes away. onCreate injects arguments and
 * dependencies and onCreateView inflates fragment_notes_details. onViewCreated then notifies
 * viewHelper, whose registered listener is this fragment, so onViewChanged looks up the views and
 * ends with refreshContent. The nested builder packs noteId, title and userClick into the argument
 * bundle that restoreArguments unpacks.
 */
package com.ixbeno.pocketguide.view.notes;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.AppComponents.ReviewPromptFactory;

import java.util.HashMap;

public final class NotesDetailsFragment_ extends NotesDetailsFragment
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private View rootView;

    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public NotesDetailsFragment_() {
        new HashMap<String, Object>();
    }

    public static NotesDetailsFragmentBuilder builder() {
        return new NotesDetailsFragmentBuilder();
    }

    /**
     * Runs before super.onCreate, so arguments, review prompt, validator and analytics are ready
     * for the base class.
     */
    private void inject(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreArguments();
        reviewPrompt = ReviewPromptFactory.getInstance(getActivity(), this);
        validator = ContextualNoteValidator.create(getActivity(), this);
        ensureAnalytics();
    }

    /**
     * Only keys present in the bundle overwrite fields; with no noteId key the id stays null,
     * which the fragment treats as a new note.
     */
    private void restoreArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("title")) {
                title = args.getString("title");
            }
            if (args.containsKey("putTitle")) {
                showTitle = args.getBoolean("putTitle");
            }
            if (args.containsKey("noteId")) {
                noteId = (Long) args.getSerializable("noteId");
            }
            if (args.containsKey("userClick")) {
                userClick = args.getBoolean("userClick");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewHelper.notifyViewChanged(this);
    }

    /**
     * Returns null before rootView exists and after onDestroyView clears it, which is why
     * onViewChanged null-checks every view.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    /**
     * replaceNotifier(viewHelper) returns the previous value, which is passed back to
     * replaceNotifier after super.onCreate, so the swap covers only inject and the super call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousViewHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        dateView = hasViews.internalFindViewById(R.id.tvDate);
        titleInput = hasViews.internalFindViewById(R.id.tvTitle);
        chapterReference = hasViews.internalFindViewById(R.id.tvChapterReference);
        contentInput = hasViews.internalFindViewById(R.id.tvContent);
        deleteButton = hasViews.internalFindViewById(R.id.btnDelete);
        goToChapterButton = hasViews.internalFindViewById(R.id.btnGoToChapter);
        saveButton = hasViews.internalFindViewById(R.id.btnSave);
        // Kept local because the base class has no field for it, only the onCancelClick handler.
        View cancelButton = hasViews.internalFindViewById(R.id.btnCancel);
        if (deleteButton != null) {
            deleteButton .setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    onDeleteClick(view);
                }

            });
        }
        if (goToChapterButton != null) {
            goToChapterButton .setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    onChapterClick(view);
                }

            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    onCancelClick(view);
                }

            });
        }
        if (saveButton != null) {
            saveButton .setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    onSaveClick(view);
                }

            });
        }
        {
            // Both the title and content watchers call onInputChanged after every edit, so the
            // save button follows each keystroke.
            TextView view = hasViews.internalFindViewById(R.id.tvTitle);
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        onInputChanged();
                    }

                });
            }
        }
        {
            TextView view = hasViews.internalFindViewById(R.id.tvContent);
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        onInputChanged();
                    }

                });
            }
        }
        // Called last, once every view field and listener is in place.
        refreshContent();
    }

    /**
     * The superclass opens the realm and may return a view. The layout is inflated only when it
     * returns null, and rootView is kept for internalFindViewById.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_notes_details, container, false);
        }
        return rootView;
    }

    /**
     * View fields are nulled after super.onDestroyView. The fragment's null checks on contentInput
     * and titleInput rely on this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        dateView = null;
        titleInput = null;
        chapterReference = null;
        contentInput = null;
        deleteButton = null;
        goToChapterButton = null;
        saveButton = null;
    }

    /**
     * Collects arguments in the inherited args bundle and hands them to build.
     */
    public static class NotesDetailsFragmentBuilder
            extends org.androidannotations.api.builder.FragmentBuilder<NotesDetailsFragmentBuilder, NotesDetailsFragment> {

        /**
         * The argument bundle goes to the new fragment through setArguments, where restoreArguments
         * reads it back.
         */
        public NotesDetailsFragment build() {
            NotesDetailsFragment_ fragment_ = new NotesDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public NotesDetailsFragmentBuilder noteId(Long noteId) {
            // Stored as a Serializable so the Long may be null; restoreArguments casts it back.
            args.putSerializable("noteId", noteId);
            return this;
        }

        public NotesDetailsFragmentBuilder title(String title) {
            args.putString("title", title);
            return this;
        }

        /**
         * Read back into userClick, which with a new note makes the fragment open the keyboard.
         */
        public NotesDetailsFragmentBuilder userClick(boolean userClick) {
            args.putBoolean("userClick", userClick);
            return this;
        }

    }

}
