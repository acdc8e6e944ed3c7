/*
 * Builds a delete-confirmation dialog from string resources; the chained setters store text and
 * the listener, and build inflates the layout and applies them. The title and both buttons are
 * hidden when their text was never set, and every user action is handed to the listener without
 * the dialog dismissing itself.
 */
package com.ixbeno.pocketguide.view.notes;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixbeno.pocketguide.R;

public class DeleteConfirmDialogBuilder {
    private String messageText;
    private String cancelText;
    private String deleteText;
    private String titleText;

    private Context context;
    private DeleteConfirmListener listener;

    public DeleteConfirmDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a new Dialog from the fields as they are at that moment, so setters called
     * after build do not change a dialog already built.
     */
    public Dialog build() {
        // Back press is overridden without calling super, so it does not dismiss the dialog. It
        // reports a cancel with a null view, and with no listener it does nothing.
        final Dialog dialog = new Dialog(context, R.style.CustomNotesNotificationDialog) {
            @Override
            public void onBackPressed() {
                if (listener != null)
                    listener.onCancelClicked(this, null);
            }
        };

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A ColorDrawable of color 0 is fully transparent, so only the layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialog.setContentView(R.layout.notes_delete_confirm_dialog);

        TextView title = dialog.findViewById(R.id.tvTitle);
        // TextUtils.isEmpty treats null and "" alike, so a builder without setTitle shows no title
        // row.
        if (TextUtils.isEmpty(titleText))
            title.setVisibility(View.GONE);
        else {
            title.setVisibility(View.VISIBLE);
            title.setText(titleText);
        }

        TextView textView = dialog.findViewById(R.id.tvMsg);
        textView.setText(messageText);

        Button cancelBtn = dialog.findViewById(R.id.btnCancel);
        Button deleteBtn = dialog.findViewById(R.id.btnDelete);

        // A button whose text was never set is hidden, and its click handler below can then never
        // fire.
        if (TextUtils.isEmpty(cancelText))
            cancelBtn.setVisibility(View.GONE);
        else
            cancelBtn.setText(cancelText);

        if (TextUtils.isEmpty(deleteText))
            deleteBtn.setVisibility(View.GONE);
        else
            deleteBtn.setText(deleteText);

        // Neither handler dismisses the dialog; the listener gets the dialog and must close it
        // itself.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCancelClicked(dialog, v);
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onDeleteClicked(dialog, v);
            }
        });

        return dialog;
    }

    /**
     * The resource is resolved right away through the context given to the constructor, so each
     * setter needs a valid string id.
     */
    public DeleteConfirmDialogBuilder setMessage(int msg) {
        this.messageText = context.getString(msg);
        return this;
    }

    public DeleteConfirmDialogBuilder setCancelText(int text) {
        this.cancelText = context.getString(text);
        return this;
    }

    public DeleteConfirmDialogBuilder setListener(DeleteConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public DeleteConfirmDialogBuilder setDeleteText(int text) {
        this.deleteText = context.getString(text);
        return this;
    }

    public DeleteConfirmDialogBuilder setTitle(int resId) {
        this.titleText = context.getString(resId);
        return this;
    }

    /**
     * onCancelClicked receives a null view when it comes from the back button rather than the
     * cancel button.
     */
    public interface DeleteConfirmListener {
        void onDeleteClicked(Dialog dialog, View v);
        void onCancelClicked(Dialog dialog, View v);
    }
}
