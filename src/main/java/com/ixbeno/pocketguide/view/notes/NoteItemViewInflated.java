/*
 * Inflates the notes_item layout into NoteItemView, fills its title, date and content view fields,
 * and sends taps on the container to notifyClick. The constructor registers the view with its own
 * notifier. create then runs onFinishInflate, which inflates once and fires that notifier so
 * onViewChanged can look the views up. Rows built through create are therefore ready for bind.
 */
package com.ixbeno.pocketguide.view.notes;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ixbeno.pocketguide.R;

public final class NoteItemViewInflated extends NoteItemView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Set before inflating, so a repeated onFinishInflate call only reaches the superclass call.
     */
    private boolean alreadyInflated = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public NoteItemViewInflated(Context context) {
        super(context);
        init();
    }

    /**
     * Calls onFinishInflate itself because a view built in code gets no call from the inflater.
     * The returned row has its views set and can be passed to bind at once.
     */
    public static NoteItemView create(Context context) {
        NoteItemViewInflated view = new NoteItemViewInflated(context);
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
        return findViewById(id);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // A field stays null if its id is missing from notes_item, and bind would then fail on it.
        titleView = hasViews.internalFindViewById(R.id.tvTitle);
        dateView = hasViews.internalFindViewById(R.id.tvDate);
        contentView = hasViews.internalFindViewById(R.id.tvContent);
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
            FrameLayout.inflate(getContext(), R.layout.notes_item, this);
            // Fires after the layout is attached, so the lookups in onViewChanged find its
            // children.
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
