/*
 * Creates a GuideSectionsAdapter for a context. It takes the MenuLoaderSingleton instance as the
 * item source, stores the context, then calls initSource, which needs both. owner is only stored.
 */
package com.ixbeno.pocketguide.view.guides.menu;

import android.content.Context;

import app.guide.items.MenuLoaderSingleton;

public final class GuideSectionsAdapter_
        extends GuideSectionsAdapter
{

    private Context rootContext;
    private Object owner;

    private GuideSectionsAdapter_(Context rootContext, Object owner) {
        this.rootContext = rootContext;
        this.owner = owner;
        initAdapter();
    }

    public static GuideSectionsAdapter_ create(Context rootContext, Object owner) {
        return new GuideSectionsAdapter_(rootContext, owner);
    }

    private void initAdapter() {
        guideMenuSource = MenuLoaderSingleton.getInstance(rootContext);
        context = rootContext;
        initSource();
    }

}
