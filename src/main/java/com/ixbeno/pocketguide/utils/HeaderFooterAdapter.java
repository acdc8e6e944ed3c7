/*
 * Base RecyclerView adapter that puts one header at position 0 ahead of a list of items and can
 * add a footer after them. Subclasses create and bind the three kinds of views. This class maps
 * adapter positions to view types 102, 103 or the default, wraps each created view in a
 * BaseViewHolder and shifts item positions by one to make room for the header. The footer is
 * counted only when hasFooter returns true, which reads footerVisible, initially false.
 */
package com.ixbeno.pocketguide.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.view.base.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter<T, V extends View, H extends View, F extends View> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> items = new ArrayList<>();
    private boolean footerVisible = false;

    private boolean isHeaderPosition(final int position) {
        return position == 0;
    }

    private boolean isFooterPosition(final int position) {
        // The footer is the last slot, e.g. with 3 items and a footer the count is 5 and position
        // 4 is the footer.
        return hasFooter() && position == getItemCount() - 1;
    }

    /**
     * The list is kept by reference and the whole adapter is redrawn; a null list leaves only the
     * header, plus the footer if shown.
     */
    public void setItems(List<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size() + 1 + (hasFooter() ? 1 : 0);
        }
        return 1 + (hasFooter() ? 1 : 0);
    }

    // view type 102 is the header, 103 the footer
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 102) {
            BaseViewHolder<H> headerHolder = (BaseViewHolder<H>) holder;
            bindHeader(headerHolder);
        } else if (getItemViewType(position) == 103) {
            BaseViewHolder<F> footerHolder = (BaseViewHolder<F>) holder;
            bindFooter(footerHolder);
        } else {
            BaseViewHolder<V> itemHolder = (BaseViewHolder<V>) holder;
            // Subtracts the header slot, so adapter position 1 binds items index 0.
            bindItem(itemHolder, position - 1);
        }
    }

    @Override
    public int getItemViewType(final int position) {
        if (isHeaderPosition(position)) {
            return 102;
        }

        if (isFooterPosition(position)) {
            return 103;

        }
        // RecyclerView's default type is 0, which differs from both the header and footer codes
        // and is passed on to createItemView.
        return super.getItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 102) {
            H view = createHeaderView(parent, viewType);
            WeakReference<H> lWeakRef =
                    new WeakReference<H>(view);
            return new BaseViewHolder<H>(view);

        }
        if (viewType == 103) {
            F view = createFooterView(parent, viewType);
            WeakReference<F> lWeakRef =
                    new WeakReference<F>(view);
            return new BaseViewHolder<F>(view);
        }
        return new BaseViewHolder<V>(createItemView(parent, viewType));
    }

    protected abstract void bindFooter(BaseViewHolder<F> holder);

    protected abstract void bindHeader(BaseViewHolder<H> holder);

    protected abstract void bindItem(BaseViewHolder<V> holder, int position);

    protected abstract F createFooterView(ViewGroup parent, int viewType);

    protected abstract H createHeaderView(ViewGroup parent, int viewType);

    protected abstract V createItemView(ViewGroup parent, int viewType);


    public boolean hasFooter() {
        return footerVisible;
    }
}
