package com.ixbeno.pocketguide.view.notes;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixbeno.pocketguide.R;

import java.util.HashMap;

/**
 * Reads the builder arguments, inflates confirm_dialog_fragment and wires both buttons to the base
 * class callbacks.
 */
public final class ConfirmDialog extends ConfirmDialogBase implements j.a.a.e.a, j.a.a.e.b {
    private View contentView;
    private final j.a.a.e.c_2 onViewChangedNotifier = new j.a.a.e.c_2();

    public ConfirmDialog() {
        // view holder map, never used here
        new HashMap<>();
    }

    public static ConfirmDialogBuilder builder() {
        return new ConfirmDialogBuilder();
    }

    private void init(Bundle savedInstanceState) {
        Resources resources = r().getResources();
        j.a.a.e.c_2.b(this);
        // A pixel size from a dimension resource; it is applied to the window in H0.
        width = resources.getDimensionPixelSize(R.dimen.confirm_dialog_width);
        readArguments();
    }

    private void readArguments() {
        Bundle args = w();
        // Missing keys leave the defaults: null texts and cancelable false.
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
    public void L0(View view, Bundle savedInstanceState) {
        super.L0(view, savedInstanceState);
        onViewChangedNotifier.a(this);
    }

    @Override
    public <T extends View> T k(int id) {
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public void m0(Bundle savedInstanceState) {
        // Same scoping as in NotesFragment_: init and super.m0 run with onViewChangedNotifier
        // swapped in, then the previous value is restored.
        j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(onViewChangedNotifier);
        init(savedInstanceState);
        super.m0(savedInstanceState);
        j.a.a.e.c_2.c(previousNotifier);
    }

    @Override
    public void n(j.a.a.e.a hasViews) {
        messageView = (TextView) hasViews.k(R.id.message);
        positiveButton = (Button) hasViews.k(R.id.positiveButton);
        negativeButton = (Button) hasViews.k(R.id.negativeButton);
        // A button missing from the layout just gets no click listener.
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
        // Runs last because updateViews writes into the views looked up above.
        updateViews();
    }

    @Override
    public View q0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.q0(inflater, container, savedInstanceState);
        // Falls back to confirm_dialog_fragment when the superclass returns no view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.confirm_dialog_fragment, container, false);
        }
        return contentView;
    }

    @Override
    public void t0() {
        // Clears view references so they are not held past t0.
        super.t0();
        contentView = null;
        messageView = null;
        positiveButton = null;
        negativeButton = null;
    }

    /**
     * Keys here mirror those in readArguments; if one side is renamed, the field silently keeps
     * its default.
     */
    public static class ConfirmDialogBuilder extends j.a.a.c.c_2<ConfirmDialogBuilder, ConfirmDialogBase> {
        @Override
        public ConfirmDialogBase a() {
            ConfirmDialog dialog = new ConfirmDialog();
            // Arguments are attached before the dialog is returned, so init can read them.
            dialog.s1(a);
            return dialog;
        }

        public ConfirmDialogBuilder cancelable(boolean cancelable) {
            a.putBoolean("cancelable", cancelable);
            return this;
        }

        public ConfirmDialogBuilder message(String message) {
            a.putString("dialogMessage", message);
            return this;
        }

        public ConfirmDialogBuilder negativeText(String negativeText) {
            a.putString("negativeButtonText", negativeText);
            return this;
        }

        public ConfirmDialogBuilder positiveText(String positiveText) {
            a.putString("positiveButtonText", positiveText);
            return this;
        }
    }
}
