/*
 * Creates a GuidesMenuAdapter whose context is the given root context, which createView needs to
 * build rows; owner is only stored.
 */
package com.ixbeno.pocketguide.view.guides.menu;

import android.content.Context;

public final class GuidesMenuAdapter_
        extends GuidesMenuAdapter
{

    private Context rootContext;
    private Object owner;

    private GuidesMenuAdapter_(Context rootContext, Object owner) {
        this.rootContext = rootContext;
        this.owner = owner;
        initAdapter();
    }

    public static GuidesMenuAdapter_ create(Context rootContext, Object owner) {
        return new GuidesMenuAdapter_(rootContext, owner);
    }

    private void initAdapter() {
        context = rootContext;
    }

}
