/*
 * Feeds a list of Notes to a HeaderFooterAdapter, using a NoteHeaderView as the header and
 * NoteItemViewInflated rows as items. The stored click listeners are handed to each header and row
 * view when it is bound, so a listener set later only reaches views bound after that.
 */
package com.ixbeno.pocketguide.view.notes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixbeno.pocketguide.database.Notes;
import com.ixbeno.pocketguide.utils.HeaderFooterAdapter;
import com.ixbeno.pocketguide.view.base.BaseViewHolder;

import io.realm.RealmResults;

import java.util.List;

public class NotesAdapter extends HeaderFooterAdapter<
        Notes, NoteItemView, NoteHeaderBase, View> {
    Context context;
    NoteItemView.ItemClickListener itemClickListener;
    NoteHeaderBase.HeaderClickListener headerClickListener;

    public NotesAdapter(Context context) {
        this.context = context;
    }

    /**
     * A new header view is created from the adapter's context; parent and viewType are not used.
     */
    @Override
    protected NoteHeaderBase createHeaderView(ViewGroup parent, int viewType) {
        return NoteHeaderView.create(context);
    }

    /**
     * The header listener is set again on every bind, so a recycled header always carries the
     * current one.
     */
    @Override
    protected void bindHeader(BaseViewHolder<NoteHeaderBase> holder) {
        NoteHeaderBase headerView = holder.getView();
        headerView.setHeaderClickListener(headerClickListener);
    }

    /**
     * No footer view is supplied; returns null.
     */
    @Override
    protected View createFooterView(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void bindFooter(BaseViewHolder<View> holder) {

    }

    @Override
    public void setItems(List<Notes> items) {
        super.setItems(items);
        if (!(items instanceof RealmResults)) {

        }

    }

    /**
     * Scans items in list order and returns the first checked note, or null when none is checked
     * or the list is empty.
     */
    public Notes findCheckedNote() {
        for (Notes note : items) {
            if (note.isChecked()) return note;
        }
        return null;
    }

    @Override
    protected NoteItemView createItemView(ViewGroup parent, int viewType) {
        return NoteItemViewInflated.create(context);
    }

    /**
     * The position given here is used directly as the index into items.
     */
    @Override
    protected void bindItem(BaseViewHolder<NoteItemView> holder, int position) {
        NoteItemView itemView = holder.getView();
        itemView.setItemClickListener(itemClickListener);
        itemView.bind(items.get(position), position);
    }

    public void setItemClickListener(NoteItemView.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setHeaderClickListener(NoteHeaderBase.HeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }
}
