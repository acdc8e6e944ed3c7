/*
 * List row for one note. bind stores the note and fills the title, date and content views.
 * notifyClick passes the bound note to the item listener with userClick true, and does nothing
 * when no listener is set.
 */
package com.ixbeno.pocketguide.view.notes;

import android.content.Context;
import android.widget.FrameLayout;

import com.ixbeno.pocketguide.database.Notes;
import com.ixbeno.pocketguide.view.component.FontTextView;

import java.text.SimpleDateFormat;

public class NoteItemView extends FrameLayout {
    Notes                note;
    ItemClickListener    itemClickListener;

    FontTextView     titleView;
    FontTextView      dateView;
    FontTextView      contentView;


    public NoteItemView(Context context) {
        super(context);
    }

    /**
     * The three text views must already be set, as NoteItemViewInflated.create does, or the
     * setText calls fail.
     */
    public void bind(Notes note, int position) {
        this.note     = note;
        // Pattern: month name in full, then a two-digit day and a four-digit year. The constructor
        // without a locale uses the default locale, so the month name follows the device language.
        SimpleDateFormat formatter  = new SimpleDateFormat("MMMM dd, yyyy");
        String           date       = formatter.format(note.getDate());
        dateView.setText(date);
        titleView.setText(note.getTile());
        contentView.setText(note.getContent());
    }

    void notifyClick() {
        if (null != itemClickListener) {
            itemClickListener.onItemClick(note, true);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(Notes note, boolean userClick);
    }
}
