/*
 * Maps the PagerAdapter calls onto a holder API. instantiateItem takes a holder from the recycle
 * list or creates one, binds it and adds its view. destroyItem removes the view and puts the
 * holder back on the list. The holder itself serves as the page key, and isViewFromObject matches
 * a holder to its view.
 */
package com.ixbeno.pocketguide.view.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that builds its pages through holders, in the manner of a RecyclerView adapter. A
 * page that leaves the pager keeps its holder, and the holder is bound again to a later position,
 * so a view can show different items over time.
 */
public abstract class RecyclerAdapterBase<H extends RecyclerAdapterBase.RecyclerHolderBase<?>> extends PagerAdapter {

    /**
     * Holders whose pages were removed from the pager, waiting to be bound again.
     */
    private final List<H> recycledHolders = new ArrayList<H>();

    /**
     * Called only when no recycled holder is left; this class always passes viewType 0.
     */
    public abstract H onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(H holder, int position);

    public abstract int getItemCount();

    @Override
    public int getCount() {
        return getItemCount();
    }

    /**
     * Reuses a recycled holder when there is one; otherwise a new one is created. All pages share
     * view type 0.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        H holder;
        if (recycledHolders.isEmpty()) {
            holder = onCreateViewHolder(container, 0);
        } else {
            // Taken from the end of the list, so the holder destroyed most recently is reused
            // first. It still shows its old item until onBindViewHolder runs, so the bind must set
            // every part of the view.
            holder = recycledHolders.remove(recycledHolders.size() - 1);
        }
        onBindViewHolder(holder, position);
        // The view has no parent at this point, because destroyItem removed it before recycling
        // the holder; adding a view that still had a parent would throw.
        container.addView(holder.getView());
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroyItem(ViewGroup container, int position, Object object) {
        H holder = (H) object;
        container.removeView(holder.getView());
        recycledHolders.add(holder);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((RecyclerHolderBase<?>) object).getView() == view;
    }

    /**
     * Every page counts as changed, so notifyDataSetChanged rebuilds the pages from the current
     * data.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Keeps the page view typed as V, so callers need no cast.
     */
    public static class RecyclerHolderBase<V extends View> {
        private final V view;

        public RecyclerHolderBase(V view) {
            this.view = view;
        }

        public V getView() {
            return view;
        }
    }
}
