/*
 * Adds view binding and argument handling to ConfirmDialogBase through the AndroidAnnotations
 * view-change API. ConfirmDialogBuilder writes the message, button texts and cancelable flag into
 * an arguments Bundle under fixed keys. onCreate reads those keys back into the base fields
 * through init and readArguments, and also reads the width. onCreateView keeps the root view in
 * contentView, and onViewCreated fires the notifier. The notifier then runs onViewChanged, which
 * looks up the message and button views, attaches click handlers and calls updateViews;
 * onDestroyView drops those references.
 */
package com.ixbeno.pocketguide.view.notes;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixbeno.pocketguide.R;

public final class ConfirmDialog extends ConfirmDialogBase implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private View contentView;
    /**
     * This dialog's own notifier. onCreate makes it the current one, so the
     * registerOnViewChangedListener call in init adds this dialog to it, and onViewCreated fires
     * it later.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public ConfirmDialog() {
    }

    /**
     * Each call returns a fresh builder, whose build creates a ConfirmDialog carrying the
     * collected arguments.
     */
    public static ConfirmDialogBuilder builder() {
        return new ConfirmDialogBuilder();
    }

    /**
     * Runs from onCreate while onViewChangedNotifier is the current notifier, so the registration
     * below lands on it. It calls getActivity(), so the fragment must be attached.
     */
    private void init(Bundle savedInstanceState) {
        Resources resources = getActivity().getResources();
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // A pixel size from a dimension resource; it is applied to the window in onResume.
        width = resources.getDimensionPixelSize(R.dimen.confirm_dialog_width);
        readArguments();
    }

    /**
     * Copies only keys that are present, so an absent key leaves its field unchanged: null for the
     * strings and false for cancelable on a new instance. The key strings must match the ones
     * ConfirmDialogBuilder writes.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("dialogMessage")) {
                message = args.getString("dialogMessage");
            }
            if (args.containsKey("positiveButtonText")) {
                positiveText = args.getString("positiveButtonText");
            }
            if (args.containsKey("cancelable")) {
                cancelable = args.getBoolean("cancelable");
            }
            if (args.containsKey("negativeButtonText")) {
                negativeText = args.getString("negativeButtonText");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * Searches through contentView, so lookups return null before onCreateView stores it and after
     * onDestroyView clears it.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same scoping as in NotesFragment_: init and super.onCreate run with onViewChangedNotifier
        // swapped in, then the previous value is restored.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Runs when onViewCreated fires the notifier. A click listener is attached only to a button
     * that is found. updateViews runs regardless and calls setText on messageView and both
     * buttons, so the layout must contain all three ids.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        messageView = hasViews.internalFindViewById(R.id.message);
        positiveButton = hasViews.internalFindViewById(R.id.positiveButton);
        negativeButton = hasViews.internalFindViewById(R.id.negativeButton);
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyPositive();
                }
            });
        }
        if (negativeButton != null) {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyNegative();
                }
            });
        }
        updateViews();
    }

    /**
     * Uses the superclass view if there is one, else inflates confirm_dialog_fragment. Either
     * result is stored so that internalFindViewById can search it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.confirm_dialog_fragment, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Clears view references so they are not held past onDestroyView.
        super.onDestroyView();
        contentView = null;
        messageView = null;
        positiveButton = null;
        negativeButton = null;
    }

    /**
     * Each setter puts one argument and returns this, so calls chain, for example
     * builder().message(m).positiveText(p).negativeText(n).cancelable(false).build().
     */
    public static class ConfirmDialogBuilder extends org.androidannotations.api.builder.FragmentBuilder<ConfirmDialogBuilder, ConfirmDialogBase> {
        @Override
        public ConfirmDialogBase build() {
            // The builder's args Bundle becomes the dialog's arguments, where readArguments finds
            // it during onCreate.
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.setArguments(args);
            return dialog;
        }

        public ConfirmDialogBuilder cancelable(boolean cancelable) {
            args.putBoolean("cancelable", cancelable);
            return this;
        }

        public ConfirmDialogBuilder message(String message) {
            args.putString("dialogMessage", message);
            return this;
        }

        public ConfirmDialogBuilder negativeText(String negativeText) {
            args.putString("negativeButtonText", negativeText);
            return this;
        }

        public ConfirmDialogBuilder positiveText(String positiveText) {
            args.putString("positiveButtonText", positiveText);
            return this;
        }
    }
}
