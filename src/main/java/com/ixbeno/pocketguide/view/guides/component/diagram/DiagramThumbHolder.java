/*
 * A holder that carries one ImageThumbView for DiagramThumbAdapter, which reads it back through
 * getView when binding a page.
 */
package com.ixbeno.pocketguide.view.guides.component.diagram;

import com.ixbeno.pocketguide.view.base.RecyclerAdapterBase;

public class DiagramThumbHolder
        extends RecyclerAdapterBase.RecyclerHolderBase<ImageThumbView> {

    public DiagramThumbHolder(ImageThumbView thumbView) {
        super(thumbView);
    }

}
