/*
 * Concrete guide list adapter built through newInstance; construction binds the shared section
 * item loader for the given context, sets the inherited context, and starts the first load.
 */
package com.ixbeno.pocketguide.view.guides;

import android.content.Context;

import app.guide.items.SectionItemLoaderSingleton;

public final class GuideListAdapterImpl extends GuideListAdapter {

    // members
    private Object owner;
    private Context rootContext;

    // Constructor
    private GuideListAdapterImpl(Context context, Object owner) {
        super();
        this.rootContext = context;
        this.owner = owner;
        init();
    }

    // Static Factory Method
    public static GuideListAdapterImpl newInstance(Context context, Object owner) {
        return new GuideListAdapterImpl(context, owner);
    }


    // Member Methods

    private void init() {

        // This must come before initList, because loadGuides reads dataSource right away.
        this.dataSource = SectionItemLoaderSingleton.getInstance(rootContext);
        // Fills the inherited context field from the constructor argument.
        this.context = this.rootContext;

        initList();
    }
}
