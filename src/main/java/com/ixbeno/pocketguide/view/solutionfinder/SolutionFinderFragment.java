/*
 * Solution finder screen holding a ViewPager of pages linked to a TabLayout. loadContent switches
 * the toolbar to menu mode, attaches a SolutionFinderPagerAdapter, links the tabs to the pager and
 * then gives each tab a custom view. onStart moves back to the first page and onResume logs the
 * screen view. viewPager and tabLayout must be bound before loadContent.
 */
package com.ixbeno.pocketguide.view.solutionfinder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.BaseFragment;
import com.ixbeno.pocketguide.tracking.AnalyticsTracker;
import com.ixbeno.pocketguide.utils.Logger;

public class SolutionFinderFragment
    extends BaseFragment {

    ViewPager viewPager;

    TabLayout tabLayout;

    private SolutionFinderPagerAdapter pagerAdapter;

    @Override
    public void loadContent() {
        setToolbarMode(ToolbarMode.MENU);

        // The child fragment manager keeps the page fragments nested in this fragment.
        pagerAdapter = new SolutionFinderPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Tabs exist only after setupWithViewPager has built them from the adapter's page titles,
        // so this call must follow it.
        populateTabs();
    }

    private void populateTabs() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            FrameLayout view = (FrameLayout)
                LayoutInflater.from(getContext()).inflate(R.layout.solution_findar_tab_layout, tabLayout, false);
            TextView title = view.findViewById(R.id.tab_title);

            if (i == 0) {
                view.findViewById(R.id.divider).setVisibility(View.GONE);
            }

            if (tab != null) {
                title.setText(tab.getText());
                tab.setCustomView(view);
            } else {
                // A missing tab is logged and the view inflated for it is dropped.
                Logger.error(tag, "tab with position: " + i + " is null");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        String title = tracker.getScreenName("solutionFinder");
        tracker.logScreen(getActivity(), title);
    }

    @Override
    public void onStart() {
        // Selecting page 0 before super.onStart opens the screen on the symbols page at every
        // start.
        viewPager.setCurrentItem(0);
        super.onStart();
    }
}
