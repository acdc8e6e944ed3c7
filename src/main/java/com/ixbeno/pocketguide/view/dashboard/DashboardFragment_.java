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

import java.util.HashMap;

public final class DashboardFragment_
        extends DashboardFragment
        implements j.a.a.e.a, j.a.a.e.b
{

    private final j.a.a.e.c_2 scopeGuard = new j.a.a.e.c_2();
    private View rootView;

    public DashboardFragment_() {
        new HashMap<>();
    }

    public static DashboardFragment_.Builder builder() {
        return new DashboardFragment_.Builder();
    }

    private void initFields(Bundle savedInstanceState) {
        Resources resources = r().getResources();
        // dataStore must be set here because the sync callbacks registered in g0 read it.
        dataStore = new AppPreferences(r());

        j.a.a.e.c_2.b(this);
        tileSpacing = resources.getDimensionPixelSize(R.dimen.tile_spacing);
        resources.getInteger(R.integer.dashboard_advert_every);
        readArguments();
        tracker = ReviewPromptFactory.create(r(), this);
        // The adapter has to exist before refreshTileSpacing, which calls into it.
        adapter = TwitterDashFeedAdapter.create(r(), this);
        twitterDataProvider = TwitterDataProvider_.getInstance(r());
        clearRealmCache();

        refreshTileSpacing();
    }

    private void readArguments() {
        Bundle args = w();
        if (args != null) {
            if (args.containsKey("title")) {
                // Each value is overwritten only when its key is present, so missing arguments
                // keep the defaults.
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
        scopeGuard.a(this);
    }

    @Override
    public <T extends View> T k(int id) {
        // Returns null once the view is destroyed, so bound views can be null.
        return (rootView == null) ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void m0(Bundle savedInstanceState) {
        j.a.a.e.c_2 previousScopeGuard = j.a.a.e.c_2.c(this.scopeGuard);
        // Fields are set up before super.m0, so the adapter and preferences exist when the base
        // class continues.
        initFields(savedInstanceState);
        super.m0(savedInstanceState);
        j.a.a.e.c_2.c(previousScopeGuard);
    }

    @Override
    public void n(j.a.a.e.a paramHasViews) {
        recyclerView = paramHasViews.k(R.id.recyclerView);
        RelativeLayout parentPanel = paramHasViews.k(R.id.parentPanel);
        headerView = paramHasViews.k(R.id.dashboardHeaderView);
        // Content is refreshed only after the views have been bound.
        refreshContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Falls back to this layout when the base class provides no view.
            rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        }
        return rootView;
    }

    @Override
    public void t0() {
        super.t0();
        // Drops view references so the destroyed view hierarchy is not kept. k() returns null
        // afterwards.
        rootView = null;
        recyclerView = null;
        headerView = null;
    }

    public static class Builder
            extends j.a.a.c.c_2<DashboardFragment_.Builder, DashboardFragment>
    {

        public DashboardFragment build() {
            DashboardFragment_ fragment = new DashboardFragment_();
            fragment.s1(a);
            return fragment;
        }

        public DashboardFragment_.Builder withTitle(String title) {
            // Uses the "title" key that readArguments reads.
            a.putString("title", title);
            return this;
        }
    }
}
