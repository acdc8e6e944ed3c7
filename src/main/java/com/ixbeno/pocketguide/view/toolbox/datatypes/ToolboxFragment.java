/*
 * Lists diagram, graph or table guide items in a RecyclerView and picks the loader from the
 * toolboxType string. loadContent builds a ToolboxAdapter over that loader and wires item clicks
 * to openGuideItem and row expansion to expandListener. It keeps an existing adapter unless that
 * adapter is empty. On phones an expanding row opens in place and logs a screen view. On tablets
 * the row instead opens a ToolboxItemViewFragment through viewHost, which reads the chosen item
 * from ToolboxAdapter. setToolboxType swaps the loader on the existing adapter.
 */
package com.ixbeno.pocketguide.view.toolbox.datatypes;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.BaseFragment;
import com.ixbeno.pocketguide.database.guides.DiagramGuideItem;
import com.ixbeno.pocketguide.database.guides.TableGuideItem;
import com.ixbeno.pocketguide.tracking.AnalyticsTracker;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.utils.VisibilityListener;
import com.ixbeno.pocketguide.view.dashboard.decoration.ListDividerDecoration;
import com.ixbeno.pocketguide.view.guides.menu.ExpandableGuideMenuView.OnExpandListener;

import app.container.ItemLoader;
import core.data.app.content.ToolboxType;
import app.guide.items.DiagramGuideLoader;
import app.guide.items.GraphGuideLoader;
import app.guide.items.GuideItem;
import app.guide.items.TableImageLoader;

public class ToolboxFragment extends BaseFragment {
    RecyclerView recyclerView;

    /**
     * Holds a ToolboxType id; only the GRAPHS, DIAGRAMS and TABLES ids select a loader.
     */
    String toolboxType;

    /**
     * One loader for each kind of toolbox; getContentLoader hands exactly one of them to the
     * adapter.
     */
    DiagramGuideLoader diagramsList;
    GraphGuideLoader graphsList;
    TableImageLoader tablesList;

    private ToolboxAdapter adapter;
    private LinearLayoutManager layoutManager;

    @Override
    public void loadContent() {
        setToolbarMode(ToolbarMode.MENU);
        // A new manager is made on each call and is also given to the adapter below, so the list
        // and the adapter share the same instance.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // An adapter that already has rows is reused when the view is recreated. A missing or
        // empty one is rebuilt, which runs getContentLoader again and logs another screen view.
        if (adapter == null || adapter.getItemCount() == 0) {
            // The raw cast lets whichever typed loader comes back fit the constructor; for an
            // unhandled type the loader passed in is null.
            adapter = new ToolboxAdapter((ItemLoader) getContentLoader(), new OnItemClickListener() {
                @Override
                public void onItemClick(View view, GuideItem guideItem) {
                    openGuideItem(guideItem.getRealmBaseGuideItem());
                }
            });
            adapter.setOnExpandListener(expandListener);
        }
        adapter.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), R.drawable.notes_item_divider));
        // Called here so that on tablets the newly set adapter gets its pending-expand flag at
        // once.
        onMenuSelected();
    }

    OnExpandListener expandListener = new
            OnExpandListener() {
                @Override
                public void onExpandStarted(View itemView, int position, boolean expanded, int height) {
                    // On phones only rows that are opening get tracked; a collapse changes the
                    // adapter and logs nothing.
                    if (!DeviceUtils.isTablet(getContext())) {
                        if (expanded) {
                            adapter.expand(position);
                            trackItemView(adapter.getItem(position));
                        } else
                            adapter.collapse(position);
                    } else {
                        // In portrait, an activity that implements VisibilityListener is notified
                        // with true before the detail fragment is shown.
                        if (DeviceUtils.isPortrait(getContext()) && getActivity() instanceof VisibilityListener)
                            ((VisibilityListener) getActivity()).onVisibilityChanged(true);
                        // Tablets show the selected item in a separate detail fragment
                        ToolboxItemViewFragment_.ToolboxItemViewFragmentBuilder builder = ToolboxItemViewFragment_.builder();
                        // The detail fragment carries only this list's title; when it binds, it
                        // takes the item from ToolboxAdapter.selectedItem.
                        builder.withTitle(title);
                        ToolboxItemViewFragment fragment = builder.build();
                        viewHost.showFragment(fragment, false);
                    }
                }

                @Override
                public void onExpandFinished(View itemView, int position, boolean expanded, int height) {
                }

                @Override
                public void onChildScrolled(View itemView, int position, int bottom) {
                    // Only phones ask the list to focus the scrolled child, which can scroll it
                    // into view; tablets ignore this event.
                    if (!DeviceUtils.isTablet(getContext())) {
                        recyclerView.requestChildFocus(itemView, itemView);
                    }
                }
            };

    /**
     * Screen names are a prefix plus the item's text. A table uses the tableItem prefix plus its
     * content. A diagram uses graphItem or diagramItem, chosen by its diagram type, plus its
     * description. Any other item kind is not logged.
     */
    private void trackItemView(GuideItem guideItem) {
        AnalyticsTracker tracker;
        if (guideItem instanceof TableGuideItem) {
            TableGuideItem tableItem = (TableGuideItem) guideItem;
            tracker = AnalyticsTracker.getInstance();
            String tablePath = tracker.getScreenName("tableItem");
            tracker.logScreen(getActivity(), tablePath + tableItem.getContent());
        } else if (guideItem instanceof DiagramGuideItem) {
            DiagramGuideItem diagramItem = (DiagramGuideItem) guideItem;
            tracker = AnalyticsTracker.getInstance();
            String diagramPath = tracker.getScreenName(diagramItem.getDiagramType() == DiagramGuideItem.DiagramType.GRAPH ? "graphItem" :
                    "diagramItem");
            tracker.logScreen(getActivity(), diagramPath + diagramItem.getDescription());
        }
    }

    /**
     * Each handled type also logs a screen view for the list, so every call counts as a visit. An
     * unhandled type logs an error and returns null.
     */
    private ItemLoader<?> getContentLoader() {
        AnalyticsTracker tracker;
        String path;
        if (ToolboxType.GRAPHS.id.equals(toolboxType)) {
            tracker = AnalyticsTracker.getInstance();
            path = tracker.getScreenName("graphs");
            tracker.logScreen(getActivity(), path);
            return graphsList;
        } else if (ToolboxType.DIAGRAMS.id.equals(toolboxType)) {
            tracker = AnalyticsTracker.getInstance();
            path = tracker.getScreenName("diagrams");
            tracker.logScreen(getActivity(), path);
            return diagramsList;
        } else if (ToolboxType.TABLES.id.equals(toolboxType)) {
            tracker = AnalyticsTracker.getInstance();
            path = tracker.getScreenName("tables");
            tracker.logScreen(getActivity(), path);
            return tablesList;
        } else {
            Logger.error(tag, toolboxType + " not handled");
            return null;
        }
    }



    @Override
    public void onMenuSelected() {
        super.onMenuSelected();
        // The flag is set only on tablets and only when an adapter exists, so before loadContent
        // this does nothing beyond the base class.
        if (DeviceUtils.isTablet(getContext())) {
            if (adapter != null) {
                adapter.setPendingExpand(true);
            }
        }
    }

    public void updateTitle(String newTitle) {
        // Stored in the inherited field as well as shown, so later reads of title, such as the one
        // for the tablet detail fragment, get the new text.
        this.title = newTitle;
        setTitle(newTitle);
    }

    /**
     * The adapter must already exist, so this can only be called after loadContent. It also logs a
     * screen view through getContentLoader.
     */
    public void setToolboxType(String toolboxId) {
        this.toolboxType = toolboxId;
        adapter.setDataSource((ItemLoader) getContentLoader());
    }
}
