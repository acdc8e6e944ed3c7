/*
 * Full-screen screen for a single diagram or table, built on GuideDetailActivity. onCreate reads
 * the viewType, diagramId, diagramSelectedPosition and tableId extras into the inherited fields
 * and then sets the layout. Setting any content view notifies onViewChanged, which binds the
 * container and close button and calls showContent. Because extras are read before the layout is
 * set, showContent always sees the requested item. The nested builder writes the same extra keys
 * and starts the screen from a fragment, an activity or a plain context.
 */
package com.ixbeno.pocketguide.view.guides.component;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ixbeno.pocketguide.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Component build for FullScreenActivity
 */

public final class FullScreenActivity_ extends GuideDetailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; the setContentView overloads fire it so onViewChanged runs after
     * every layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FullScreenActivity_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped while init_ runs, so registerOnViewChangedListener
        // attaches this activity to its own notifier; the previous one is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last, so container lookup and showContent run only after extras are injected.
        setContentView(R.layout.fullscreen_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Any key that is absent leaves its field unchanged (0 on first creation), and viewType 0
     * makes showContent add nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("viewType")) {
                viewType = extras_.getInt("viewType");
            }
            if (extras_.containsKey("diagramId")) {
                diagramId = extras_.getLong("diagramId");
            }
            if (extras_.containsKey("diagramSelectedPosition")) {
                diagramSelectedPosition = extras_.getInt("diagramSelectedPosition");
            }
            if (extras_.containsKey("tableId")) {
                tableId = extras_.getLong("tableId");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes the fields from the new intent but does not set a layout, so content already
        // shown is not rebuilt.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Must be found before showContent, which adds the diagram or table view to this
        // container.
        container = hasViews.internalFindViewById(R.id.container);
        View view_close = hasViews.internalFindViewById(R.id.close);
        // The close button is optional in the layout; without it no close handler is attached.
        if (view_close != null) {
            view_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeScreen();
                }
            });
        }
        showContent();
    }

    public static FullScreenActivityIntentBuilder intentBuilder(Context context) {
        return new FullScreenActivityIntentBuilder(context);
    }

    public static class FullScreenActivityIntentBuilder
            extends ActivityIntentBuilder<FullScreenActivityIntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public FullScreenActivityIntentBuilder(Context context) {
            super(context, FullScreenActivity_.class);
        }

        /**
         * Launch target priority: support fragment, then platform fragment, then an Activity
         * context with a result, and otherwise a plain startActivity where requestCode is ignored
         * and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public FullScreenActivityIntentBuilder setDiagramId(long diagramId) {
            // Each setter writes the same key that injectExtras_ reads back.
            return super.extra("diagramId", diagramId);
        }

        public FullScreenActivityIntentBuilder setDiagramSelectedPosition(int diagramSelectedPosition) {
            return super.extra("diagramSelectedPosition", diagramSelectedPosition);
        }

        public FullScreenActivityIntentBuilder setTableId(long tableId) {
            return super.extra("tableId", tableId);
        }

        public FullScreenActivityIntentBuilder setViewType(int viewType) {
            return super.extra("viewType", viewType);
        }
    }
}
