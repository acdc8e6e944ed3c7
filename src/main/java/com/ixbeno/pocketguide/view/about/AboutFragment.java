/*
 * Shows an About section as a vertical list. attachDataSource opens Realm and configures the
 * shared loader with the current section id. loadContent then wires the layout manager, adapter
 * and spacing, and hands the loader to the adapter. updateSection switches to another section by
 * resetting the loader, setting the new id and re-subscribing the adapter. Screen views are logged
 * to analytics under the fragment's title.
 */
package com.ixbeno.pocketguide.view.about;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.BaseRealmFragment;
import com.ixbeno.pocketguide.base.BaseFragment.ToolbarMode;
import com.ixbeno.pocketguide.tracking.AnalyticsTracker;
import com.ixbeno.pocketguide.view.SpacingItemDecoration;

import app.container.RealmLoader;
import app.guide.items.SectionItemLoader;

public class AboutFragment extends BaseRealmFragment {
    private SectionItemLoader dataSource;

    String sectionId;

    RecyclerView recyclerView;

    AboutAdapter adapter;

    private RecyclerView.LayoutManager layoutManager;

    @Override
    public RealmLoader getRealmController() {
        return dataSource;
    }

    @Override
    protected void refreshContent() {
        super.refreshContent();
        if (title != null && showTitle) {
            AnalyticsTracker.getInstance().logScreen(getActivity(), title);
        }
    }

    @Override
    public void loadContent() {
        setToolbarMode(ToolbarMode.MENU);
        showTitleRes(R.string.about);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        int spacing = getResources().getDimensionPixelSize(R.dimen.guides_item_offset);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
        adapter.setDataSource(dataSource);
    }

    // Data source

    void attachDataSource(SectionItemLoader dataSource) {
        // openRealm has to run first so that realm is set before the loader receives it.
        openRealm();
        dataSource.setRealm(realm);
        dataSource.setSectionId(sectionId);
        this.dataSource = dataSource;
    }

    public void updateSection(String sectionId) {
        this.sectionId = sectionId;

        // The loader is reset before it gets the new id, and the adapter re-subscribes afterwards
        // to receive items for the new section.
        dataSource.reset();
        dataSource.setSectionId(sectionId);
        adapter.setDataSource(dataSource);
    }

    public AboutFragment withTitle(String title) {
        setTitle(title);
        // Logs the screen as soon as the title is set, separately from the logging in
        // refreshContent.
        AnalyticsTracker.getInstance().logScreen(getActivity(), title);
        return this;
    }
}
