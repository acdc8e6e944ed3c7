package com.ixbeno.pocketguide.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An {@link RecyclerView.OnScrollListener} subclass to handle the functionality of endlessly scrolling
 * a {@link RecyclerView} to check for more data and load it when needed.
 *
 * Implement the {@link #onLoadMore(int)} to append your recyclerview
 * with new data.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;

    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    /**
     * currentPage starts at 1, so the first onLoadMore call receives 2.
     */
    private int currentPage = 1;

    private LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // loading starts true and clears only when the item count grows past previousTotal. As a
        // result, onLoadMore fires once per page. If a load adds no items, it never fires again.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Fires when the last visible item is within visibleThreshold of the end. Example: total
        // 20, visible 8, first 8 gives 12 <= 13, so it loads.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + visibleThreshold)) {
            // End has been reached
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    /**
     * Callback method to be invoked when the list should be loaded with more data.
     *
     * @param currentPage The current page to load.
     */
    public abstract void onLoadMore(int currentPage);
}
