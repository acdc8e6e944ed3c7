/*
 * Search screen: each text change of three or more characters runs a GuideSearchLoader query, and
 * the results go to the adapter. An adapter observer switches between the result list and an
 * empty-state message. Selecting a result logs analytics and opens the guide item, and leaving the
 * screen may log a "closed" event. The views, loader and adapter are assigned by SearchFragment_,
 * not here.
 */
package com.ixbeno.pocketguide.view.search;

import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.BaseFragment;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;
import com.ixbeno.pocketguide.tracking.AnalyticsTracker;
import com.ixbeno.pocketguide.tracking.TrackEvent;
import com.ixbeno.pocketguide.view.dashboard.feed.DividerItemDecoration;

import app.container.ItemLoader;
import app.guide.items.GuideSearchLoader;

import java.util.List;

public class SearchFragment extends BaseFragment {

    RecyclerView recyclerView;

    EditText searchInput;

    TextView emptyViewText;

    ViewGroup emptyView;

    GuideSearchLoader searchRepository;

    SearchResultAdapter adapter;

    /**
     * Search text at the moment a result was last selected; null means nothing has been selected
     * yet.
     */
    String lastSearchText;
    /**
     * Runs on every full adapter change. The null check covers changes that arrive after the view
     * fields have been cleared.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (adapter == null || emptyView == null) {
                return;
            }

            if (adapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                // The empty message includes the current input text, for example "xyz" in "no
                // results" wording.
                emptyViewText.setText(getString(R.string.no_search_results_available, searchInput.getText()));
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    };

    private void trackSearchClosed() {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        TrackEvent event = tracker.getTrackEvent("searchItemClosed");

        tracker.logEvent(event.getCategory(), event.getAction(),
                searchInput.getText().toString()
                , null);
    }

    /**
     * Records the current input as lastSearchText before logging. A missing breadcrumb becomes "",
     * so the formatted label never contains "null".
     */
    private void trackSearchSelected(RealmBaseGuideItem item, String query,
                                     String previousCrumb, String nextCrumb) {
        lastSearchText = searchInput.getText().toString();
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        TrackEvent event = tracker.getTrackEvent("searchItemSelected");

        previousCrumb = previousCrumb == null ? "" : previousCrumb;
        nextCrumb = nextCrumb == null ? "" : nextCrumb;

        tracker.logEvent(event.getCategory(), event.getAction(),
                getString(R.string.saerch_event_selected_label, query, previousCrumb, nextCrumb)
                , null);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();

    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        String screenName = tracker.getScreenName("search");
        tracker.logScreen(getActivity(), screenName);
    }

    /**
     * Sets up the list: layout manager, click handling that logs the selection before opening the
     * item, the adapter and a divider decoration.
     */
    @Override
    public void loadContent() {
        setHasOptionsMenu(true);
        setToolbarMode(ToolbarMode.BACK_BUTTON);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter.setClickListener(new SearchResultView.OnSearchItemClickListener() {
            @Override
            public void onItemClick(RealmBaseGuideItem targetItem, String query, String previousCrumb, String nextCrumb) {
                trackSearchSelected(targetItem, query, previousCrumb, nextCrumb);
                openGuideItem(targetItem, false);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(getContext(), R.drawable.notes_item_divider)
        );
    }

    /**
     * The closing event is logged when no result was ever selected, or when the input is non-empty
     * and differs from the last selected text.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Example: select a result at "heart" and then type "lung", and the event is logged. Leave
        // "heart" as it was or clear the input, and it is not.
        if (lastSearchText == null
                || (searchInput.getText().toString().length() != 0
                    && !lastSearchText.equals(searchInput.getText().toString())))
            trackSearchClosed();
    }

    /**
     * Must run after the adapter exists; SearchFragment_.init calls it last.
     */
    void registerAdapterObserver() {
        adapter.registerAdapterDataObserver(adapterObserver);
    }

    /**
     * Inputs shorter than three characters send a null result list together with the text, without
     * running a search.
     */
    void onSearchTextChanged(Editable s, TextView tv) {
        if (s.toString().length() >= 3) {
            // The query is captured as a final value so that late callbacks pass the text they
            // were searched for, not the current input.
            final String query = s.toString();
            searchRepository.search(query, new ItemLoader.Listener<RealmBaseGuideItem>() {
                @Override
                public void onItemsChanged(List<RealmBaseGuideItem> items) {
                    adapter.setResults(query, items);
                }
            });

        } else {
            adapter.setResults(s.toString(), null);
        }
    }
}
