/*
 * A full-size paging gallery of image pages with a dot indicator and a title. It also has static
 * helpers that log a screen view and open the full-screen activity at a chosen page. setupAdapter
 * must run before showPages or setPages, which hand the list to the adapter and move to a start
 * page. openFullScreen derives the analytics name from the diagram and then delegates to
 * launchFullScreen.
 */
package com.ixbeno.pocketguide.view.guides.component.diagram;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixbeno.pocketguide.database.guides.DiagramGuideItem;
import com.ixbeno.pocketguide.database.guides.ImageGuideItem;
import com.ixbeno.pocketguide.tracking.AnalyticsTracker;
import com.ixbeno.pocketguide.view.guides.component.FullScreenActivity_;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class DiagramPagerView
    extends FrameLayout {

    ViewPager pager;
    CircleIndicator indicator;

    TextView title;

    private ImageGuideAdapter adapter;

    public DiagramPagerView(Context context) {
        super(context);
    }

    public static void openFullScreen(Context context, DiagramGuideItem diagram, int position) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        // Graph diagrams use the "graphItem" base and every other type uses "diagramItem"; the
        // diagram name and " page" are appended to it.
        String graphScreenBase = tracker.getScreenName(diagram.getDiagramType() == DiagramGuideItem.DiagramType.GRAPH ? "graphItem" : "diagramItem");
        // The screen is logged only when the context is an Activity; the full-screen activity is
        // launched either way.
        if (context instanceof Activity) {
            tracker.logScreen((Activity) context, graphScreenBase + diagram.getName() + " page");
        }
        launchFullScreen(context, diagram.getPages(), position);
    }

    public static void launchFullScreen(Context context, List<ImageGuideItem> items, int index) {
        // The list must hold at least one item, because the diagram id is read from the first
        // item's parent. Only that id and the index reach the activity, not the list itself.
        FullScreenActivity_.intentBuilder(context)
            .setViewType(1)
            .setDiagramId(items.get(0).getParentDiagram().getId())
            .setDiagramSelectedPosition(index)
            .start();
    }

    void setupAdapter() {
        adapter = new ImageGuideAdapter();
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        adapter.registerDataSetObserver(indicator.getDataSetObserver());
     }

    public void showPages(List<ImageGuideItem> items, int startPosition) {
        // One item or none hides the dots; for example, a list of 1 gives GONE.
        indicator.setVisibility(items.size() < 2 ? GONE : VISIBLE);
        adapter.setItems(items);
        // The adapter is refreshed before setCurrentItem so the pager already knows the new page
        // count when it moves to startPosition.
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(startPosition);
    }

    public void setPages(List<ImageGuideItem> items) {
        showPages(items, 0);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

}
