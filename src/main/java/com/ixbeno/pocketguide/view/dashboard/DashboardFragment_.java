/*
 * Concrete DashboardFragment built on the AndroidAnnotations view API. onCreate fills the fields
 * the base class relies on, then onCreateView supplies the fragment_dashboard layout unless the
 * base class returns a view. onViewCreated fires onViewChanged, which looks up the list and header
 * views and calls refreshContent. onDestroyView drops those references, and the Builder passes a
 * title through the arguments bundle.
 */
package com.ixbeno.pocketguide.view.dashboard;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.prefs.AppPreferences;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.data.twitter.TwitterDataProvider_;
import com.ixbeno.pocketguide.utils.r.ReviewPromptFactory;
import com.ixbeno.pocketguide.view.dashboard.feed.TwitterDashFeedAdapter;

public final class DashboardFragment_
        extends DashboardFragment
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Collects onViewChanged listeners registered during onCreate and notifies them once the view
     * exists.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    private View rootView;

    public DashboardFragment_() {
    }

    public static DashboardFragment_.Builder builder() {
        return new DashboardFragment_.Builder();
    }

    /**
     * The adapter must be created before refreshTileSpacing, which calls a method on it.
     */
    private void initFields(Bundle savedInstanceState) {
        Resources resources = getActivity().getResources();
        // dataStore must be set here because the sync callbacks registered in onActivityCreated read it.
        dataStore = new AppPreferences(getActivity());

        // Registers with whichever notifier onCreate has installed, so the registration reaches
        // this fragment's own notifier.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        tileSpacing = resources.getDimensionPixelSize(R.dimen.tile_spacing);
        resources.getInteger(R.integer.dashboard_advert_every);
        readArguments();
        reviewPrompt = ReviewPromptFactory.create(getActivity(), this);
        adapter = TwitterDashFeedAdapter.create(getActivity(), this);
        twitterDataProvider = TwitterDataProvider_.getInstance(getActivity());
        ensureAnalytics();

        refreshTileSpacing();
    }

    /**
     * Reads "title" and "putTitle" when present. The Builder only sets "title", so showTitle keeps
     * its existing value unless "putTitle" is supplied another way.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("title")) {
                title = args.getString("title");
            }
            if (args.containsKey("putTitle")) {
                showTitle = args.getBoolean("putTitle");
            }
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier only while initFields runs, then puts the previous one
        // back.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Fields are set up before super.onCreate, so the adapter and preferences exist when the base
        // class continues.
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Runs from onViewCreated, so rootView is set and these lookups search the inflated
        // layout.
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        RelativeLayout parentPanel = hasViews.internalFindViewById(R.id.parentPanel);
        headerView = hasViews.internalFindViewById(R.id.dashboardHeaderView);
        refreshContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class's view when it supplies one and inflates the layout only otherwise.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops view references so the destroyed view hierarchy is not kept. internalFindViewById() returns null
        // afterwards.
        rootView = null;
        recyclerView = null;
        headerView = null;
    }

    public static class Builder
            extends org.androidannotations.api.builder.FragmentBuilder<DashboardFragment_.Builder, DashboardFragment>
    {

        /**
         * Passes the accumulated argument bundle to a new instance, which readArguments reads
         * during onCreate.
         */
        public DashboardFragment build() {
            DashboardFragment_ fragment = new DashboardFragment_();
            fragment.setArguments(args);
            return fragment;
        }

        public DashboardFragment_.Builder withTitle(String title) {
            args.putString("title", title);
            return this;
        }
    }
}
