/*
 * Feeds the pages of one diagram to the thumbnail pager, one ImageThumbView per page, and opens
 * the full-screen gallery when a thumbnail is tapped. DiagramItemView.bind sets the diagram before
 * each refresh.
 */
package com.ixbeno.pocketguide.view.guides.component.diagram;

import android.view.View;
import android.view.ViewGroup;

import com.ixbeno.pocketguide.database.guides.DiagramGuideItem;
import com.ixbeno.pocketguide.view.base.RecyclerAdapterBase;

public class DiagramThumbAdapter
        extends RecyclerAdapterBase<DiagramThumbHolder> {

    private DiagramGuideItem diagram;


    @Override
    public void onBindViewHolder(DiagramThumbHolder guideHolder, int position) {
        guideHolder.getView().bind(diagram.getPages().get(position));
    }

    @Override
    public DiagramThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageThumbView thumb = DiagramPageView.create(parent.getContext());
        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page index is looked up at click time from the item bound to the tapped
                // view. This keeps it correct after the holder is rebound to another page or
                // diagram.
                int index = diagram.getPages().indexOf(((ImageThumbView) view).getImageGuideItem());
                DiagramPagerView.openFullScreen(view.getContext(), diagram, index);
            }
        });
        return new DiagramThumbHolder(thumb);
    }

    public void setDiagram(DiagramGuideItem diagram) {
        this.diagram = diagram;
    }

    @Override
    public int getItemCount() {
        // No diagram yet, or no page list, gives an empty pager rather than an error.
        if (diagram == null || diagram.getPages() == null)
            return 0;
        return diagram.getPages().size();
    }

}
