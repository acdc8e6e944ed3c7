/*
 * Holds the state of a confirmation dialog: width, message, button texts, cancelable flag, view
 * references and two optional callbacks. onCreateDialog drops the title, and onResume sizes the
 * window. updateViews pushes the fields into the views, and the notify methods pass button clicks
 * on to whichever listener is set.
 */
package com.ixbeno.pocketguide.view.notes;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class ConfirmDialogBase extends androidx.fragment.app.DialogFragment {
    /**
     * Window width in pixels, applied in onResume; the height is always WRAP_CONTENT.
     */
    int width;
    protected String message;
    protected String positiveText;
    String negativeText;
    boolean cancelable;

    protected DialogAction positiveListener;
    protected DialogAction negativeListener;
    protected TextView messageView;
    protected Button positiveButton;
    protected Button negativeButton;

    @Override
    public void onResume() {
        super.onResume();
        // getDialog() is used without a null check, so the dialog must exist by the time onResume
        // runs.
        final Window window = getDialog().getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = width;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        final Window window = dialog.getWindow();
        // Android requires requestFeature to be called before the window's content is set, so it
        // is called here while the dialog is being created.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * messageView and both buttons must already be bound. setCancelable applies the flag that was
     * read from the arguments.
     */
    void updateViews() {
        setCancelable(cancelable);
        messageView.setText(message);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
    }

    /**
     * Does nothing when no listener is set. Nothing here dismisses the dialog; that is left to the
     * listener or the caller.
     */
    void notifyNegative() {
        if (negativeListener == null) {
            return;
        }
        negativeListener.run();
    }

    void notifyPositive() {
        if (positiveListener == null) {
            return;
        }
        positiveListener.run();
    }

    public void setNegativeListener(DialogAction negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(DialogAction positiveListener) {
        this.positiveListener = positiveListener;
    }
    interface DialogAction {
        void run();
    }
}
