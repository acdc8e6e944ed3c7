package com.ixbeno.pocketguide.view.notes;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.view.component.FontTextView;

/**
 * Built in code; create calls onFinishInflate itself so notes_item is inflated and the text views
 * are found.
 */
public final class NoteItemViewInflated extends NoteItemView implements j.a.a.e.a, j.a.a.e.b {
    private boolean alreadyInflated = false;
    private final j.a.a.e.c_2 onViewChangedNotifier = new j.a.a.e.c_2();

    public NoteItemViewInflated(Context context) {
        super(context);
        init();
    }

    public static NoteItemView create(Context context) {
        NoteItemViewInflated view = new NoteItemViewInflated(context);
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
        // The text views stay null until this runs, and bind writes into all three.
        titleView = (FontTextView) hasViews.k(R.id.tvTitle);
        dateView = (FontTextView) hasViews.k(R.id.tvDate);
        contentView = (FontTextView) hasViews.k(R.id.tvContent);
        View container = hasViews.k(R.id.container);
        // If notes_item has no container id, the row never reports clicks.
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
            FrameLayout.inflate(getContext(), R.layout.notes_item, this);
            onViewChangedNotifier.a(this);
        }
        super.onFinishInflate();
    }
}
