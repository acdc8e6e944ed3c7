/*
 * Lists the calculators from the repository in a RecyclerView through the injected adapter.
 * Tapping a row passes that calculator's id to openCalculator. On a tablet in portrait, the tap
 * first calls onVisibilityChanged(true) on the activity. On tablets, onMenuSelected turns on the
 * adapter's auto-select, and pendingReload defers this until loadContent when no adapter exists
 * yet. onStart asks the repository for items whenever it holds no calculators.
 */
package com.ixbeno.pocketguide.view.toolbox.calculator;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.BaseFragment;
import com.ixbeno.pocketguide.tracking.AnalyticsTracker;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.utils.VisibilityListener;
import com.ixbeno.pocketguide.view.base.ItemClickListener;
import com.ixbeno.pocketguide.view.dashboard.feed.DividerItemDecoration;
import app.calculator.model.Calculator;
import app.calculator.model.CalculatorRepository;

public class CalculatorsListFragment extends BaseFragment {

    RecyclerView recyclerView;

    CalculatorListAdapter adapter;
    CalculatorRepository repository;
    /**
     * Set only on a tablet when onMenuSelected runs before the adapter exists. loadContent replays
     * onMenuSelected, which clears the flag.
     */
    private boolean pendingReload;

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        String screenName = tracker.getScreenName("calculators");
        tracker.logScreen(getActivity(), screenName);
    }

    @Override
    public void onMenuSelected() {
        super.onMenuSelected();
        // On phones the method returns early, and pendingReload keeps its previous value.
        if (!DeviceUtils.isTablet(getContext())) {
            return;
        }

        // The adapter may not exist yet; remember to auto-select once content is loaded
        if (adapter != null) {
            adapter.setAutoSelect(true);
            pendingReload = false;

        } else {
            pendingReload = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null or empty calculator list makes every onStart call run repository.getItems() and
        // then adapter.notifyDataSetChanged().
        if (repository.getCalculators() == null || repository.getCalculators().size() == 0) {
            // The adapter is then notified so the list redraws from whatever the repository now
            // holds.
            repository.getItems();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void loadContent() {
        setToolbarMode(ToolbarMode.MENU_SEARCH);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter must already be injected; the click listener is attached to it afterwards.
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.notes_item_divider));
        adapter.setItemClickListener(new ItemClickListener<Calculator>() {
            @Override
            public void onItemClick(Calculator item, View v, int position) {
                // VisibilityListener is notified only on a tablet in portrait, and only when
                // getActivity() implements it.
                if (DeviceUtils.isTablet(getContext()) && DeviceUtils.isPortrait(getContext())) {
                    if (getActivity() instanceof VisibilityListener) {
                        VisibilityListener listener = (VisibilityListener) getActivity();
                        listener.onVisibilityChanged(true);
                    }
                }
                openCalculator(item.getCalculatorId());
            }
        });
        // At this point the adapter is set, so the replayed onMenuSelected enables auto-select
        // instead of deferring again.
        if (pendingReload) {
            onMenuSelected();
        }

    }
}
