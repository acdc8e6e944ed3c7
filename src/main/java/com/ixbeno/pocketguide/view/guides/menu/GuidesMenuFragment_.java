/*
 * Completes GuidesMenuFragment. onCreate reads the title arguments, creates the review prompt, the
 * section adapter and the presenter, and replays any pending menu requests, all before the base
 * onCreate runs. The view is inflated from fragment_guides_menu unless the base class already
 * returns one. After onViewCreated, the notifier runs onViewChanged, which finds the recycler view
 * and calls refreshContent. Builder makes the fragment with its title and putTitle arguments.
 */
package com.ixbeno.pocketguide.view.guides.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.guide.items.MenuLoaderSingleton;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.AppComponents.ReviewPromptFactory;

import java.util.HashMap;

public final class GuidesMenuFragment_
        extends GuidesMenuFragment
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public GuidesMenuFragment_() {

        new HashMap();

    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // Before onCreateView, or after onDestroyView clears it, there is no root view, so lookups
        // return null.
        View view = rootView;
        if (view == null) {
            return null;
        } else {
            return view.findViewById(viewId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState_) {

        // viewNotifier is installed around injectDependencies and super.onCreate, then the previous
        // one is put back.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        injectDependencies(savedInstanceState_);
        super.onCreate(savedInstanceState_);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);

    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view returned by the base class takes priority; the layout is inflated only when the
        // base returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_guides_menu, container, false);
        }
        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged for each new view, so the list reference and content are refreshed
        // every time the view is recreated.
        viewNotifier.notifyViewChanged(this);

    }

    private void injectDependencies(Bundle savedInstanceState_) {

        // Registers with viewNotifier, the notifier that onCreate made current.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        reviewPrompt = ReviewPromptFactory.create(getActivity(), this);
        // The activity is the adapter's context. The adapter is created before applyPendingState,
        // so replayed requests reach it.
        adapter = GuideSectionsAdapter_.create(getActivity(), this);
        setPresenter(MenuLoaderSingleton.getInstance(getActivity()));
        ensureAnalytics();
        applyPendingState();

    }

    /**
     * Only keys that are present overwrite title and showTitle; any missing key leaves its field
     * as it was.
     */
    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("title")) {
                title = args_.getString("title");
            }
            if (args_.containsKey("putTitle")) {
                showTitle = args_.getBoolean("putTitle");
            }
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Drops view references so internalFindViewById returns null until a new view is created.
        rootView = null;
        recyclerView = null;

    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {

        // Fetched on every new view, since onDestroyView set this field to null.
        recyclerView = hasViews.internalFindViewById(R.id.expandableRecycleView);
        refreshContent();

    }

    public static GuidesMenuFragment_.Builder builder() {
        return new GuidesMenuFragment_.Builder();
    }

    public static class Builder
            extends org.androidannotations.api.builder.FragmentBuilder<GuidesMenuFragment_.Builder, GuidesMenuFragment>
    {


        /**
         * args belongs to FragmentBuilder and holds what withTitle and withPutTitle stored, under
         * the same keys readArguments reads.
         */
        public GuidesMenuFragment build() {
            GuidesMenuFragment_ fragment_ = new GuidesMenuFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public GuidesMenuFragment_.Builder withPutTitle(boolean putTitle) {
            args.putBoolean("putTitle", putTitle);
            return this;
        }

        public GuidesMenuFragment_.Builder withTitle(String title) {
            args.putString("title", title);
            return this;
        }

    }

}
