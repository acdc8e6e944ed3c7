/*
 * Shows one diagram or table, chosen by viewType, inside the container. The record is loaded by id
 * from the main Realm. Subclasses set viewType, the ids and container before calling showContent.
 */
package com.ixbeno.pocketguide.view.guides.component;

import android.widget.FrameLayout;

import com.ixbeno.pocketguide.base.BaseActivity;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.guides.DiagramGuideItem;
import com.ixbeno.pocketguide.database.guides.TableGuideItem;
import com.ixbeno.pocketguide.view.component.ContentWebView;
import com.ixbeno.pocketguide.view.component.InjectableContentWebView;
import com.ixbeno.pocketguide.view.guides.component.diagram.DiagramPagerView;
import com.ixbeno.pocketguide.view.guides.component.diagram.DiagramPagerView_;

import io.realm.Realm;
import io.realm.RealmQuery;

public class GuideDetailActivity extends BaseActivity {

    /**
     * Realm id of the DiagramGuideItem shown when viewType is 1.
     */
    long diagramId;
    /**
     * Initial page index passed to the diagram pager.
     */
    int diagramSelectedPosition;
    /**
     * Realm id of the TableGuideItem shown when viewType is 2.
     */
    long tableId;

    /**
     * 1 selects the diagram, 2 selects the table, and any other value shows nothing.
     */
    int viewType;
    protected FrameLayout container;

    /**
     * container must be non-null before this runs; if no record matches the id, nothing is added,
     * and the Realm is closed on both paths.
     */
    void showContent() {
        if (viewType == 1) { //Diagram view type
            DiagramPagerView pagerView = DiagramPagerView_.build(this);
            Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
            RealmQuery<DiagramGuideItem> diagramGuideItemRealmQuery = realm.where(DiagramGuideItem.class);
            diagramGuideItemRealmQuery.equalTo("id", diagramId);
            DiagramGuideItem diagramGuideItem = diagramGuideItemRealmQuery.findFirst();
            if (diagramGuideItem != null) {
                pagerView.showPages(diagramGuideItem.getPages(), diagramSelectedPosition);
                // The title comes from the first page's parent diagram. The page list must be
                // non-empty.
                String title = diagramGuideItem.getPages().get(0).getParentDiagram().getDescription();
                if (title != null) {
                    pagerView.setTitle(title);
                }
                // Index 0 places the content beneath any other children of the container, such as
                // a close button.
                container.addView(pagerView, 0);
            }
            realm.close();
        } else if (viewType == 2) { //Table view
            ContentWebView contentWebView = InjectableContentWebView.create(this);
            Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
            RealmQuery<TableGuideItem> tableGuideItemRealmQuery = realm.where(TableGuideItem.class);
            tableGuideItemRealmQuery.equalTo("id", tableId);
            TableGuideItem tableGuideItem = tableGuideItemRealmQuery.findFirst();
            if (tableGuideItem != null) {
                // The table content is loaded into a web view, which is added only when the record
                // exists.
                contentWebView.loadContent(tableGuideItem.getContent(), true);
                container.addView(contentWebView, 0);
            }
            realm.close();
        }
    }

    /**
     * Closing goes through the normal back handling, so it behaves the same as the system back
     * button.
     */
    protected void closeScreen() {
        //Close button handler

        onBackPressed();
    }

}
