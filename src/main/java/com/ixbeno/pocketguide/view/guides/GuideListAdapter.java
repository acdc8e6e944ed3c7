/*
 * Loads a section's guide items from a SectionItemLoader into the adapter's item list and adds
 * divider rows around them. Each change the loader reports refills or replaces the list. The list
 * then gets a leading divider when the section's menu entry has more than one subsection, and
 * always gets a trailing divider. Text rows receive the link listener when their views are
 * created. A subclass must assign dataSource before initList runs, and must set the link listener
 * before any views are created.
 */
package com.ixbeno.pocketguide.view.guides;

import android.view.View;
import android.view.ViewGroup;

import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.guides.GuideMenu;
import com.ixbeno.pocketguide.view.base.ComponentAdapter;
import com.ixbeno.pocketguide.view.guides.component.GuideTextView;
import com.ixbeno.pocketguide.view.guides.component.ViewLinkListener;

import app.container.ItemLoader;
import app.guide.items.GuideItem;
import app.guide.items.SectionDividerItem;
import app.guide.items.SectionItemLoader;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for Guide section that works with Components
 */

public class GuideListAdapter extends ComponentAdapter {

    /**
     * Not assigned in this class; it must be non-null before initList or loadGuides is called, or
     * the first call on it throws NullPointerException.
     */
    SectionItemLoader dataSource;
    private ViewLinkListener linkClickListener;


    public GuideListAdapter() {
        super();
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        View v = super.createView(parent, viewType);
        // The cast assumes the base adapter builds a GuideTextView for the TEXT type; the listener
        // is handed over only here, so a later setLinkClickListener call does not reach rows
        // already created.
        if (viewType == GuideItem.ItemType.TEXT.getValue())
            ((GuideTextView)v).setOnLinkClickListener(linkClickListener);
        return v;
    }

    void initList() {
        items = new ArrayList<>();
        loadGuides();
    }

    //load guide items from the data source
    public void loadGuides() {
        // Loader and list are both emptied before observing, so the first callback takes the
        // range-insert branch.
        dataSource.clearItems();
        items.clear();
        dataSource.observeItems(new ItemLoader.Listener<GuideItem>() {
            @Override
            public void onItemsChanged(List<GuideItem> data) {
                // An empty list is filled in place with a range insert; otherwise the list
                // reference is swapped for the delivered one and a full refresh is posted, and the
                // dividers below go into that delivered list.
                if (items != null && items.size() == 0) {
                    items.addAll(data);
                    notifyItemRangeInserted(0, items.size());
                } else {
                    items = data;
                    notifyDataSetChanged();
                }
                // The menu entry is found by the id of the loader's current section; for example,
                // subSectionNumber 2 adds a divider at position 0, while 1, or no matching entry,
                // adds none.
                Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
                RealmQuery<GuideMenu> guideMenuRealmQuery = realm.where(GuideMenu.class);
                guideMenuRealmQuery.equalTo("section.id", dataSource.getRealmObject().getId());
                GuideMenu parentElement = guideMenuRealmQuery.findFirst();
                if (parentElement != null) {
                    if (parentElement.getSubSectionNumber() > 1) {
                        items.add(0, new SectionDividerItem());
                        notifyItemInserted(0);
                    }
                }
                realm.close();
                // Added on every callback; for example, 3 items in a section with 2 subsections
                // become 5 rows.
                items.add(new SectionDividerItem());
                notifyItemInserted(items.size() - 1);
            }
        });
    }

    //add loaded items to list
    public void appendItems(List<GuideItem> items) {
        // Does not notify the adapter, so the caller must post the matching change notification.
        this.items.addAll(items);
    }

    //prepend loaded items to list
    public void prependItems(List<GuideItem> items) {
        // Existing rows shift down by items.size(), and no notification is sent here.
        this.items.addAll(0, items);
    }

    public void setLinkClickListener(ViewLinkListener clickListener) {
        this.linkClickListener = clickListener;
    }
}
