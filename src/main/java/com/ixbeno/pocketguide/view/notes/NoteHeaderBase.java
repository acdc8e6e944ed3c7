/*
 * Header view that keeps one optional click listener; notifyClick reports a tap to it with
 * userClick true, and does nothing when no listener is set.
 */
package com.ixbeno.pocketguide.view.notes;

import android.content.Context;
import android.widget.FrameLayout;

public class NoteHeaderBase extends FrameLayout {
    HeaderClickListener             clickListener;

    public NoteHeaderBase(final Context context) {
        super(context);
    }


    void notifyClick() {
        if (null != clickListener) {
            clickListener.onClick(true);
        }
    }

    public void setHeaderClickListener(HeaderClickListener listener) {
        clickListener = listener;
    }

    public interface HeaderClickListener {
        void onClick(boolean userClick);
    }
}
