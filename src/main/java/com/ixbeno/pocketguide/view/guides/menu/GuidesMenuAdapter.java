/*
 * Lists the child entries of one guide section as GuideMenuChildView rows in the nested list of
 * ExpandableGuideMenuView. setGuideMenus replaces the list and rebinds all rows. Each bind first
 * hands the row the current click listener, so a listener set later reaches rows on their next
 * bind.
 */
package com.ixbeno.pocketguide.view.guides.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixbeno.pocketguide.database.guides.GuideMenu;
import com.ixbeno.pocketguide.view.base.BaseItemAdapter;
import com.ixbeno.pocketguide.view.base.BaseViewHolder;

import java.util.List;

public class GuidesMenuAdapter extends BaseItemAdapter<GuideMenu, GuideMenuChildView> {

    Context context;

    OnChildClickListener childClickListener;

    @Override
    protected GuideMenuChildView createView(ViewGroup parent, int viewType) {
        // Needs context, which the subclass sets when it is created.
        return GuideMenuChildView_.create(context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<GuideMenuChildView> holder, int position) {
        holder.getView().setOnChildClickListener(childClickListener);
        holder.getView().bind(items.get(position), position);
    }

    public void setGuideMenus(List<GuideMenu> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setChildClickListener(OnChildClickListener listener) {
        childClickListener = listener;
    }

    /**
     * Receives the tapped row (null when a first-item click is raised in code), its position and
     * its item.
     */
    public interface OnChildClickListener {
        void onChildClick(View v, int position, GuideMenu item);
    }
}
