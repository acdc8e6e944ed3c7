package com.ixbeno.pocketguide.view.notes;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ixbeno.pocketguide.R;

/**
 * Built in code; create calls onFinishInflate itself so that notes_header gets inflated.
 */
public final class NoteHeaderView extends NoteHeaderBase implements j.a.a.e.a, j.a.a.e.b {
    private boolean alreadyInflated = false;
    private final j.a.a.e.c_2 onViewChangedNotifier = new j.a.a.e.c_2();

    public NoteHeaderView(Context context) {
        super(context);
        init();
    }

    public static NoteHeaderBase create(Context context) {
        NoteHeaderView view = new NoteHeaderView(context);
        // Without this call the layout is never inflated and the container has no click listener.
        view.onFinishInflate();
        return view;
    }

    private void init() {
        // c is given back its earlier value, so the swap lasts only for the b call.
        j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(onViewChangedNotifier);
        j.a.a.e.c_2.b(this);
        j.a.a.e.c_2.c(previousNotifier);
    }

    @Override
    public <T extends View> T k(int id) {
        return findViewById(id);
    }

    @Override
    public void n(j.a.a.e.a hasViews) {
        View container = hasViews.k(R.id.container);
        // If notes_header has no container id, the header never reports clicks.
        if (container != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyClick();
                }
            });
        }
    }

    @Override
    public void onFinishInflate() {
        // inflate the layout only once
        if (!alreadyInflated) {
            alreadyInflated = true;
            FrameLayout.inflate(getContext(), R.layout.notes_header, this);
            onViewChangedNotifier.a(this);
        }
        super.onFinishInflate();
    }
}
