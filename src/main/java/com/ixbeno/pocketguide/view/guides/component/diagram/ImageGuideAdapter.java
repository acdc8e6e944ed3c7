/*
 * Supplies full-size ImagePageView pages to DiagramPagerView from a list set with setItems. The
 * caller refreshes the adapter after setting items, and a null list counts as empty.
 */
package com.ixbeno.pocketguide.view.guides.component.diagram;

import android.view.ViewGroup;

import com.ixbeno.pocketguide.database.guides.ImageGuideItem;
import com.ixbeno.pocketguide.view.base.RecyclerAdapterBase;

import java.util.List;

public class ImageGuideAdapter
        extends RecyclerAdapterBase<ImageGuideAdapter.ImageGuideHolder> {

    private List<ImageGuideItem> items;


    @Override
    public void onBindViewHolder(ImageGuideHolder guideHolder, int position) {
        guideHolder.getView().bind(items.get(position));
    }

    @Override
    public ImageGuideHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // build is used so the page's layout is inflated and its photo and caption fields are set
        // before bind reads them.
        ImagePageView page = ImagePageView_.build(parent.getContext());
        return new ImageGuideHolder(page);
    }

    public void setItems(List<ImageGuideItem> items) {
        // Keeps the given reference, so changes to the list show up after the next refresh.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ImageGuideHolder
            extends RecyclerAdapterBase.RecyclerHolderBase<ImagePageView> {

        public ImageGuideHolder(ImagePageView imageView) {
            super(imageView);
        }

    }

}
