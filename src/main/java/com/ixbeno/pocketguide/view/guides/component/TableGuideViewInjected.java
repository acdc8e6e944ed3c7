/*
 * Builds a TableGuideView in code and wires in its resources, favourites store and child views.
 * The constructor registers this view on its own notifier, sets margin and favouriteStore, then
 * runs setupView. create then calls onFinishInflate, which inflates the table layout into this
 * view and notifies once. That lets onViewChanged find the thumbnail, checkbox and favourite
 * container and attach their listeners.
 */
package com.ixbeno.pocketguide.view.guides.component;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.ixbeno.pocketguide.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.favourites.SharedFavouritesLoader;

public final class TableGuideViewInjected extends TableGuideView implements HasViews, OnViewChangedListener {

    private boolean injected = false;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public TableGuideViewInjected(Context context) {
        super(context);
        initialize();
    }

    public static TableGuideView create(Context context) {
        TableGuideViewInjected view = new TableGuideViewInjected(context);
        view.onFinishInflate();
        return view;
    }

    private void initialize() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        Resources resources = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        // Assigned before setupView, which reads margin for the side margins.
        margin = resources.getDimensionPixelSize(R.dimen.guides_content_padding);
        favouriteStore = SharedFavouritesLoader.getInstance(getContext());

        setupView();

        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews views) {
        this.thumbnail = views.internalFindViewById(R.id.tableSnapshot);
        this.favouriteCheckbox = views.internalFindViewById(R.id.favouriteCheckbox);
        View favouriteContainer = views.internalFindViewById(R.id.favouriteContainer);
        // Each listener is attached only when its view exists in the inflated layout.
        if (favouriteContainer != null) {
            // Tapping the container calls toggleFavourite, which clicks the checkbox. The click
            // flips the checkbox, and the change listener below then saves the new state.
            favouriteContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TableGuideViewInjected.this.toggleFavourite();
                }
            });
        }
        CompoundButton checkbox = this.favouriteCheckbox;
        if (checkbox != null) {
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                    TableGuideViewInjected.this.updateFavourite();
                }
            });
        }
    }

    @Override
    public void onFinishInflate() {
        // Inflation and notification happen once, so a second call only reaches
        // super.onFinishInflate.
        if (!injected) {
            injected = true;
            FrameLayout.inflate(getContext(), R.layout.table_view, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
