package com.ixbeno.pocketguide.view.guides;

import android.content.Context;

import app.guide.items.SectionItemLoaderSingleton;

/**
 * Built only through newInstance. The constructor attaches the shared section loader and loads the
 * list before it returns.
 */
public final class GuideListAdapterImpl extends GuideListAdapter {

    // members
    private Object data;
    private Context context5;

    // Constructor
    private GuideListAdapterImpl(Context context, Object data) {
        super();
        this.context5 = context;
        this.data = data;
        init();
    }

    // Static Factory Method
    public static GuideListAdapterImpl newInstance(Context context, Object data) {
        GuideListAdapterImpl instance = new GuideListAdapterImpl(context, data);
        return instance;
    }


    // Member Methods

    private void init() {

        // dataSource must be set before initList, which calls loadGuides on it.
        this.dataSource = SectionItemLoaderSingleton.getInstance(context5);
        this.context = this.context5;

        initList();
    }
}
