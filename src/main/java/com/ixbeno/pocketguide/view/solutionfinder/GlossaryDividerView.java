package com.ixbeno.pocketguide.view.solutionfinder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbeno.pocketguide.R;

public final class GlossaryDividerView
    extends SectionDividerView
    implements j.a.a.e.a, j.a.a.e.b {

    private boolean alreadyInflated = false;
    private final j.a.a.e.c_2 viewNotifier = new j.a.a.e.c_2();

    public GlossaryDividerView(Context context) {
        super(context);
        init();
    }

    /**
     * The view is built in code, not from XML, so create calls onFinishInflate itself to inflate
     * the layout and fill label. Use create rather than the constructor.
     */
    public static SectionDividerView create(Context context) {
        GlossaryDividerView instance = new GlossaryDividerView(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(viewNotifier);
        j.a.a.e.c_2.b(this);
        j.a.a.e.c_2.c(previousNotifier);
    }

    @Override
    public <T extends View> T k(int id) {
        return findViewById(id);
    }

    @Override
    public void n(j.a.a.e.a hasViews) {
        // label stays null until this reads R.id.letter from the inflated glossary_divider layout.
        label = (TextView) hasViews.k(R.id.letter);
    }

    @Override
    public void onFinishInflate() {
        // the divider layout is inflated only on the first call
        if (!alreadyInflated) {
            alreadyInflated = true;
            // Inflates into this view, so the children exist before viewNotifier.a(this) runs.
            RelativeLayout.inflate(getContext(), R.layout.glossary_divider, this);
            viewNotifier.a(this);
        }
        super.onFinishInflate();
    }

}
