/*
 * Loads pages of feed entries from the API through Retrofit and hands each page to a listener,
 * acting as an ItemLoader of dashboard rows. loadPage clears any pending retry and sends the
 * request. On success it delivers that page's entries, possibly none, to the listener given for
 * the call. On failure it records the page and listener and starts a background thread that checks
 * connectivity every five seconds and reloads the recorded page once online. stopObserving clears
 * the recorded page, so a waiting thread then loads nothing.
 */
package com.ixbeno.pocketguide.data.twitter;

import com.ixbeno.pocketguide.network.ApiClient;
import com.ixbeno.pocketguide.network.InternetChecker;
import com.ixbeno.pocketguide.network.TwitterApi;
import com.ixbeno.pocketguide.utils.Logger;

import app.container.ItemLoader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TwitterDataProvider implements ItemLoader<BaseDashFeed> {

    private static final String TAG = TwitterDataProvider.class.getName();

    /**
     * Milliseconds the retry thread sleeps between connectivity checks, five seconds.
     */
    private final long INTERNET_CHECK_INTERVAL = 5000L;

    /**
     * Created lazily by loadPage on first use, then reused for later requests.
     */
    TwitterApi twitterRestClient;

    private List<BaseDashFeed> feedList;

    /**
     * Page to retry after a failure, or -1 when no retry is pending; retryLastPage ignores any
     * value below 1.
     */
    private int pageNumber;

    private ItemLoader.Listener<BaseDashFeed> onDataFoundListener;

    /**
     * The current retry thread. A second failure while it is still polling starts no new thread,
     * and the poller then retries whichever page and listener were recorded last.
     */
    private Thread thread;

    // Waits until the device is online again, then retries the failed page
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    // Sleeping first means the first check comes five seconds after the failure.
                    // An interrupt is printed and the loop keeps polling.
                    Thread.sleep(INTERNET_CHECK_INTERVAL);
                    if (InternetChecker.isOnline()) {
                        retryLastPage();
                        // The poller ends after one retry. If that retry fails, its onFailure
                        // records the page again and calls scheduleRetry.
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void retryLastPage() {
        // After stopObserving or a newer loadPage the page is -1, so a poller that wakes late does
        // nothing.
        if(pageNumber < 1) return;
        loadPage(onDataFoundListener, pageNumber);
    }

    private void scheduleRetry() {
        if(thread == null || !thread.isAlive()) {
            thread = new Thread(runnable);
            thread.start();
        }
    }

    @Override
    public List<BaseDashFeed> observeItems(ItemLoader.Listener<BaseDashFeed> onDataFound) {
        // Page numbers start at 1.
        // A new observer (a dashboard made anew) starts at page 1 with a list of its own, so it
        // doesn't get the rows an earlier dashboard appended to the shared instance's last list.
        feedList = new ArrayList<>();
        return loadPage(onDataFound, 1);
    }

    @Override
    public List<BaseDashFeed> getItems() {
        // Creates the list on first access so callers never receive null; later calls return the
        // same list.
        if (feedList == null) {
            feedList = new ArrayList<>();
        }
        return feedList;
    }

    /**
     * Stops observing: a failed page waiting for the connection is no longer retried, so nothing
     * more reaches the last listener.
     */
    @Override
    public void stopObserving() {
        this.pageNumber = -1;
        this.onDataFoundListener = null;
    }

    public List<BaseDashFeed> loadPage(final ItemLoader.Listener<BaseDashFeed> onDataFound, final int pageNumber) {
        // Clears the recorded page and listener first, so a poller still waiting from an earlier
        // failure does not also reload. They are set again only if this request fails.
        this.pageNumber = -1;
        this.onDataFoundListener = null;
        if (feedList == null) {
            feedList = new ArrayList<>();
        }
        if(twitterRestClient == null) twitterRestClient = ApiClient.createProxyService(TwitterApi.class);
        twitterRestClient.getTwitterFeed(pageNumber).enqueue(new Callback<List<DashFeed>>() {

            @Override
            public void onResponse(Call<List<DashFeed>> call, Response<List<DashFeed>> response) {
                List<BaseDashFeed> feedsToShow = new ArrayList<>();
                // A null response, a null body or an empty body all give an empty list, and the
                // listener is still called with it.
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    feedsToShow.addAll(response.body());
                }
                if (onDataFound != null) onDataFound.onItemsChanged(feedsToShow);
            }

            @Override
            public void onFailure(Call<List<DashFeed>> call, Throwable t) {
                Logger.error(TAG, "failure on getting tweets: " + t.getMessage());
                t.printStackTrace();
                // Records the page and listener this call was given, for the retry thread to
                // reload once online.
                TwitterDataProvider.this.pageNumber = pageNumber;
                TwitterDataProvider.this.onDataFoundListener = onDataFound;
                scheduleRetry();
            }
        });
        // Returns the provider's current list right away; this page's entries arrive later through
        // the listener.
        return feedList;
    }
}
