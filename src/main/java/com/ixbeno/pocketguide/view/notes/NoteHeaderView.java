/*
 * Inflates the notes_header layout into the NoteHeaderBase frame and sends taps on its container
 * view to notifyClick. The constructor registers this view with its own notifier. create then
 * calls onFinishInflate, which inflates the layout once and fires that notifier. onViewChanged can
 * then find the container and attach the click handler.
 */
package com.ixbeno.pocketguide.view.notes;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ixbeno.pocketguide.R;

public final class NoteHeaderView extends NoteHeaderBase implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Set before inflating, so any later onFinishInflate call skips the inflation block and only
     * reaches the superclass call.
     */
    private boolean alreadyInflated = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public NoteHeaderView(Context context) {
        super(context);
        init();
    }

    /**
     * A view built in code gets no onFinishInflate call from the layout inflater. For that reason
     * create calls it itself, which inflates the layout and binds the click handler before the
     * view is returned.
     */
    public static NoteHeaderBase create(Context context) {
        NoteHeaderView view = new NoteHeaderView(context);
        view.onFinishInflate();
        return view;
    }

    private void init() {
        // replaceNotifier is given back its earlier value, so the swap lasts only for the
        // registerOnViewChangedListener call.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own children, which hold the inflated header once onFinishInflate
        // has run.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // If the layout has no container id, no handler is attached and taps on the header are not
        // reported.
        View container = hasViews.internalFindViewById(R.id.container);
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
            // Fires only after inflation, so the lookups in onViewChanged can find the header's
            // children.
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
