package com.ixbeno.pocketguide.view.notes;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.AppComponents.ReviewPromptFactory;

import java.util.HashMap;

/**
 * Binds views, click handlers and text watchers, and restores arguments into the fields
 * NotesDetailsFragment reads.
 */
public final class NotesDetailsFragment_ extends NotesDetailsFragment
        implements j.a.a.e.a, j.a.a.e.b {

    private View rootView;

    private final j.a.a.e.c_2 viewHelper = new j.a.a.e.c_2();

    public NotesDetailsFragment_() {
        new HashMap<String, Object>();
    }

    public static NotesDetailsFragmentBuilder newBuilder() {
        return new NotesDetailsFragmentBuilder();
    }

    /**
     * Arguments are restored before the validator and afterInject run, so noteId and userClick are
     * already set.
     */
    private void inject(Bundle savedInstanceState) {
        j.a.a.e.c_2.b(this);
        restoreArguments();
        reviewPromptFactory = ReviewPromptFactory.getInstance(r(), this);
        validator = ContextualNoteValidator.getInstance(r(), this);
        afterInject();
    }

    /**
     * The keys must match the builder's: "title", "noteId" and "userClick". A missing noteId stays
     * null, which leads to a new note.
     */
    private void restoreArguments() {
        Bundle args = w();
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
    public void L0(View view, Bundle savedInstanceState) {
        super.L0(view, savedInstanceState);

        viewHelper.a(this);
    }

    /**
     * Returns null before rootView exists and after t0 clears it, which is why n() null-checks
     * every view.
     */
    @Override
    public <T extends View> T k(int id) {
        return (rootView == null) ? null : ((T) rootView.findViewById(id));
    }

    /**
     * c(viewHelper) returns the previous value, which is passed back to c after super.m0, so the
     * swap covers only inject and the super call.
     */
    @Override
    public void m0(Bundle savedInstanceState) {
        j.a.a.e.c_2 previousViewHelper = j.a.a.e.c_2.c(viewHelper);
        inject(savedInstanceState);
        super.m0(savedInstanceState);
        j.a.a.e.c_2.c(previousViewHelper);
    }

    /**
     * Both text watchers call onInputChanged, so every edit recomputes the save button. afterViews
     * runs last, once all fields are bound.
     */
    @Override
    public void n(j.a.a.e.a hasViews) {
        dateView = ((TextView) hasViews.k(R.id.tvDate));
        titleInput = ((EditText) hasViews.k(R.id.tvTitle));
        chapterReference = ((TextView) hasViews.k(R.id.tvChapterReference));
        contentInput = ((EditText) hasViews.k(R.id.tvContent));
        deleteButton = ((ImageView) hasViews.k(R.id.btnDelete));
        goToChapterButton = ((Button) hasViews.k(R.id.btnGoToChapter));
        saveButton = ((ImageButton) hasViews.k(R.id.btnSave));
        View viewById = hasViews.k(R.id.btnCancel);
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
        if (viewById != null) {
            viewById.setOnClickListener(new View.OnClickListener() {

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
            TextView view = ((TextView) hasViews.k(R.id.tvTitle));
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
            TextView view = ((TextView) hasViews.k(R.id.tvContent));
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
        afterViews();
    }

    /**
     * The superclass opens the realm and may return a view. The layout is inflated only when it
     * returns null, and rootView is kept for k().
     */
    @Override
    public View q0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.q0(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_notes_details, container, false);
        }
        return rootView;
    }

    /**
     * View fields are nulled after super.t0. The fragment's null checks on contentInput and
     * titleInput rely on this.
     */
    @Override
    public void t0() {
        super.t0();
        rootView = null;
        dateView = null;
        titleInput = null;
        chapterReference = null;
        contentInput = null;
        deleteButton = null;
        goToChapterButton = null;
        saveButton = null;
    }

    public static class NotesDetailsFragmentBuilder
            extends j.a.a.c.c_2<NotesDetailsFragmentBuilder, NotesDetailsFragment> {

        /**
         * The argument bundle goes to the new fragment through s1, where restoreArguments reads it
         * back.
         */
        public NotesDetailsFragment a() {
            NotesDetailsFragment_ fragment_ = new NotesDetailsFragment_();
            fragment_.s1(a);
            return fragment_;
        }

        /**
         * null is allowed and opens a new note.
         */
        public NotesDetailsFragmentBuilder noteId(Long noteId) {
            a.putSerializable("noteId", noteId);
            return this;
        }

        public NotesDetailsFragmentBuilder title(String title) {
            a.putString("title", title);
            return this;
        }

        public NotesDetailsFragmentBuilder userClick(boolean userClick) {
            a.putBoolean("userClick", userClick);
            return this;
        }

    }

}
