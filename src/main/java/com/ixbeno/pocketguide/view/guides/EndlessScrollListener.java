/*
 * Pages a RecyclerView list in both directions. It counts page numbers down and up from an initial
 * page and calls loadPrevious or loadNext when the user nears the top or bottom of the list. The
 * loading flag blocks further requests until the adapter's item count grows. Each load method's
 * return value becomes the new loading state. Subclasses call markStartReached or markEndReached
 * to stop paging in one direction until reset runs.
 */
package com.ixbeno.pocketguide.view.guides;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private int sectionNumber = 0;
    /**
     * Stays 0 in this class, so loads trigger only when an end of the list is actually on screen.
     */
    private int visibleThreshold = 0;
    private int firstLoadedPage = 0;
    private int lastLoadedPage = 0;

    private int previousTotalItemCount = 0;
    /**
     * Starts true so that no page is requested until the first items arrive.
     */
    private boolean loading = true;
    private boolean reachedStart = false;
    private boolean reachedEnd = false;

    private int initialPage = 0;

    public EndlessScrollListener(int sectionNumber, int initialPage) {
        this.reset(sectionNumber, initialPage);
    }

    /**
     * Restores the same state as a new listener, which lets one instance be reused for another
     * section without being replaced on the RecyclerView.
     */
    public void reset(int sectionNumber, int initialPage) {
        this.sectionNumber = sectionNumber;
        this.initialPage = initialPage;
        this.firstLoadedPage = initialPage;
        this.lastLoadedPage = initialPage;
        this.previousTotalItemCount = 0;
        this.loading = true;
        this.reachedStart = false;
        this.reachedEnd = false;
    }

    public void markStartReached() {
        this.reachedStart = true;
        this.loading = false;
    }

    public void markEndReached() {
        this.reachedEnd = true;
        this.loading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The cast requires the RecyclerView to use a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        int totalItemCount = layoutManager.getItemCount();
        int visibleItemCount = layoutManager.getChildCount();
        int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        // A shrinking count means the list was cleared or replaced, so both page counters return
        // to the initial page. If it became empty, loading stays blocked until items arrive.
        if (totalItemCount < previousTotalItemCount) {
            lastLoadedPage = firstLoadedPage = initialPage;

            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }

        // Growth means the pending load has delivered, for example 20 items before and 25 now.
        // Loading is cleared and 25 becomes the new baseline.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // With 5 children, first completely visible item 15 and 20 items in total, 5 + 15 + 0 >=
        // 20 holds, so the page after lastLoadedPage is requested.
        if (!loading && !reachedEnd && (visibleItemCount + firstVisibleItem + visibleThreshold) >= totalItemCount) {
            // load next
            lastLoadedPage += 1;
            // The counter has already advanced even if loadNext returns false; in that case
            // loading stays false.
            loading = loadNext(lastLoadedPage, sectionNumber);

        } else if (!loading && !reachedStart && (firstVisibleItem - visibleThreshold) <= 0) {
            // load previous
            firstLoadedPage -= 1;
            // Reached when the first completely visible position is 0 or below. NO_POSITION (-1),
            // returned when no item is fully visible, also qualifies.
            loading = loadPrevious(firstLoadedPage, sectionNumber);
        }
    }

    public abstract boolean loadNext(int page, int sectionNumber);

    public abstract boolean loadPrevious(int page, int sectionNumber);
}
