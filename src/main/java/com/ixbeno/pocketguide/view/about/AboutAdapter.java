/*
 * Binds guide items from a section loader into their item views, and gives the last item of the
 * "about_arris_id" section a 30 dp bottom margin when that item is a GuideTextView.
 */
package com.ixbeno.pocketguide.view.about;

import android.view.View;

import app.container.ItemLoader;
import app.guide.items.GuideItem;
import app.guide.items.SectionItemLoader;

import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.view.base.BaseViewHolder;
import com.ixbeno.pocketguide.view.base.ComponentAdapter;
import com.ixbeno.pocketguide.view.base.ItemBinder;
import com.ixbeno.pocketguide.view.guides.component.GuideTextView;

import java.util.List;

public class AboutAdapter extends ComponentAdapter {

    /**
     * Empty until setDataSource is called, so the last-item margin check cannot match before then.
     */
    String sectionKey = "";

    @Override
    public void onBindViewHolder(BaseViewHolder<View> holder, int position) {
        // Holders whose view is missing or is not an ItemBinder are skipped without binding.
        if (holder.getView() == null || !(holder.getView() instanceof ItemBinder)) return;

        ItemBinder binder = (ItemBinder) holder.getView();
        binder.bind(items.get(position));

        // Extra bottom margin below the last item of the "about_arris_id" section
        if (!(position == items.size() - 1 && sectionKey.equals("about_arris_id"))) return;

        if (!(binder instanceof GuideTextView)) return;

        ((GuideTextView) binder).setBottomMargin((int)DeviceUtils.dpToPx(context, 30.0F));

    }

    /**
     * Records the section id and subscribes to the loader; each change replaces the whole item
     * list and redraws every row.
     */
    public void setDataSource(SectionItemLoader dataSource) {
        sectionKey = dataSource.getSectionId();
        dataSource.observeItems(new ItemLoader.Listener<GuideItem>() {
            @Override
            public void onItemsChanged(List<GuideItem> sections) {
                items = sections;
                notifyDataSetChanged();
            }
        });
    }
}
