/*
 * Checks the dashboard's paged tweet feed end to end against the content server. It covers how
 * pages are requested while scrolling, retried after a failed request, kept free of duplicates
 * when the dashboard is opened again, and continued after leaving and returning. It also covers
 * the tweet dialog with its share intent, and the two StringUtils helpers for relative times and
 * links. startDashboard sets the activity and feed fields, and a test must look the feed up again
 * after the dashboard is rebuilt.
 */
package com.ixbeno.pocketguide.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ixbeno.pocketguide.AppTestBase;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.data.twitter.DashFeed;
import com.ixbeno.pocketguide.data.twitter.HeaderDashFeed;
import com.ixbeno.pocketguide.database.MenuItem;
import com.ixbeno.pocketguide.utils.StringUtils;
import com.ixbeno.pocketguide.view.MainActivity_;
import com.ixbeno.pocketguide.view.dashboard.DashboardFragment_;
import com.ixbeno.pocketguide.view.dashboard.feed.DashFeedAdapter;
import com.ixbeno.pocketguide.view.dashboard.feed.DashFeedFragment;

import app.container.MenuSection;
import contentserver.ContentServer;
import host.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** The dashboard's tweet feed and the rules it rests on. */
public class DashboardFeedTest extends AppTestBase {

    private MainActivity_ activity;
    private RecyclerView feed;

    /** Opens the main screen as the launcher does when no update is needed, with the feed's first page shown. */
    private void startDashboard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("need_to_update", false);
        activity = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
        feed = activity.findViewById(R.id.recyclerView);
        // Row 0 is always the header, so more than one row means the first page of tweets has
        // arrived.
        AppHost.idleUntil(() -> feed.getAdapter().getItemCount() > 1);
    }

    private DashFeedAdapter adapter() {
        return (DashFeedAdapter) feed.getAdapter();
    }

    private View rowAt(int position) {
        // Scroll and idle first: a row that is off screen has no view holder, so
        // findViewHolderForAdapterPosition would return null and the next line would throw.
        feed.scrollToPosition(position);
        AppHost.idle(200);
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    private void scrollToEnd() {
        feed.scrollToPosition(adapter().getItemCount() - 1);
        AppHost.idle(300);
    }

    /** Scrolls to the end until the last page (4) was asked for, then twice more for any page after it. */
    private void scrollThroughTheFeed() {
        // At most 10 scrolls wait for page 4's request. The two extra scrolls give the feed a
        // chance to ask for page 5, which the first test requires never happens.
        for (int i = 0; i < 10 && ContentServer.requestCount("twitter.php?page=4") == 0; i++) scrollToEnd();
        scrollToEnd();
        scrollToEnd();
    }

    /** The stand-in's whole feed, in the order it serves it. */
    private static JsonArray servedTweets() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/server/content/twitter/feed.json")), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    @Test
    public void scrollingTheFeedLoadsPageAfterPageUntilAnEmptyOne() throws Exception {
        startDashboard();
        assertTrue(adapter().getFeed(0) instanceof HeaderDashFeed);
        View firstCard = rowAt(1);
        assertEquals("Cable Tech Guide", ((TextView) firstCard.findViewById(R.id.tvTitle)).getText().toString());

        scrollThroughTheFeed();

        JsonArray served = servedTweets();
        // One header row plus one row per served tweet: with n tweets served, the adapter holds n
        // + 1 rows.
        assertEquals(1 + served.size(), adapter().getItemCount());
        // Pages 1 and 2 are asked for together (the header row counts as a loaded row), so they may
        // arrive in either order; each tweet is shown once.
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < served.size(); i++) {
            shown.add(((DashFeed) adapter().getFeed(i + 1)).getId());
        }
        // Together with the count above, this proves each tweet appears exactly once: n rows
        // contain all n distinct served ids, so none can repeat.
        for (int i = 0; i < served.size(); i++) {
            assertTrue(shown.contains(served.get(i).getAsJsonObject().get("id").getAsString()));
        }
        for (int page = 1; page <= 4; page++) assertEquals(1, ContentServer.requestCount("twitter.php?page=" + page));
        assertEquals(0, ContentServer.requestCount("twitter.php?page=5"));
    }

    @Test
    public void aFailedPageIsLoadedAgainOnceTheOnlineCheckSucceeds() {
        // The failures are set before the activity starts, so page 2's first request already
        // fails, and it keeps failing until the reset below.
        ContentServer.failPath("twitter.php?page=2", 0);
        ContentServer.failPath("", 503);
        startDashboard();
        scrollToEnd();
        AppHost.idleUntil(() -> ContentServer.requestCount("twitter.php?page=2") > 0);

        // Offline: the check (every 5 s) fails, so the page is not asked for again.
        AppHost.idleUntil(() -> ContentServer.requestCount("") > 0);
        // Snapshot taken after the first failed check. 500 ms later the count must be unchanged,
        // which shows no retry happens while offline.
        int failedRequests = ContentServer.requestCount("twitter.php?page=2");
        AppHost.idle(500);
        assertEquals(failedRequests, ContentServer.requestCount("twitter.php?page=2"));
        // Header plus page 1: page 1 fills rows 1 to 10, so there are 11 rows in all.
        assertEquals(11, adapter().getItemCount());

        // Online again: the next check reaches google.com (the stand-in) and page 2 arrives.
        ContentServer.reset();
        // Page 2 adds its 10 rows for 21 in all, and its first tweet lands at position 11, right
        // after page 1.
        AppHost.idleUntil(() -> adapter().getItemCount() == 21);
        assertTrue(ContentServer.requestCount("") > 0);
        assertEquals("1746530000000000000", ((DashFeed) adapter().getFeed(11)).getId());
    }

    @Test
    public void theDashboardOpenedAgainShowsEachTweetOnce() {
        startDashboard();
        // Leaving through another menu section and coming back rebuilds the dashboard fragment,
        // which is why the RecyclerView is looked up again below.
        activity.onMenuItemSelected(MenuItem.findById(MenuSection.NOTES.id));
        AppHost.idle(300);
        activity.onMenuItemSelected(MenuItem.findById(MenuSection.DASHBOARD.id));
        AppHost.idle(300);
        feed = activity.findViewById(R.id.recyclerView);
        AppHost.idleUntil(() -> feed.getAdapter().getItemCount() > 1);
        AppHost.idle(500);

        assertTrue(adapter().getFeed(0) instanceof HeaderDashFeed);
        Set<String> ids = new HashSet<>();
        // Set.add returns false for an id already seen, so the test fails on the first duplicate
        // tweet.
        for (int i = 1; i < adapter().getItemCount(); i++) assertTrue(ids.add(((DashFeed) adapter().getFeed(i)).getId()));
    }

    @Test
    public void backToTheDashboardTheFeedContinuesAfterItsShownPages() throws Exception {
        // Starts through AppHost rather than startDashboard, then waits until page 2 was asked for
        // once and its rows have arrived.
        activity = AppHost.start().get();
        feed = activity.findViewById(R.id.recyclerView);
        AppHost.idleUntil(() -> ContentServer.requestCount("twitter.php?page=2") == 1 && adapter().getItemCount() > 11);
        feed.scrollToPosition(0);
        AppHost.idle(300);
        // performClick returns true only when a click listener handled the click, so this also
        // checks that the button is wired.
        assertTrue(activity.findViewById(R.id.dashboardHeaderSafetyManualButton).performClick());
        AppHost.idle(500);
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppHost.idle(500);

        feed = activity.findViewById(R.id.recyclerView);
        // After coming back, the feed must go on from the pages already shown, so in the end there
        // is still exactly one request per page.
        scrollThroughTheFeed();
        assertEquals(1 + servedTweets().size(), adapter().getItemCount());
        for (int page = 1; page <= 4; page++) assertEquals(1, ContentServer.requestCount("twitter.php?page=" + page));
    }

    @Test
    public void aTappedTweetOpensItsDialogWhoseShareSendsTheTweetLink() {
        startDashboard();
        // Row 1 is the first tweet. Its dialog is added to the dashboard's child fragment manager,
        // not the activity's.
        rowAt(1).performClick();
        Fragment dashboard = activity.getSupportFragmentManager().findFragmentByTag(DashboardFragment_.class.getSimpleName());
        AppHost.idleUntil(() -> dashboard.getChildFragmentManager().findFragmentByTag("TWITTER_DIALOG_TAG") != null);
        DialogFragment dialog = (DialogFragment) dashboard.getChildFragmentManager().findFragmentByTag("TWITTER_DIALOG_TAG");
        AppHost.idleUntil(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());

        View view = dialog.getView();
        assertEquals("Cable Tech Guide", ((TextView) view.findViewById(R.id.twitterDialogTitle)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.twitterDialogDate)).getText().toString().startsWith(" @cabletechguide\u30fb"));
        assertEquals("Before climbing, look up: check for power, guys and the strand. #Safety #CableTech https://t.co/ctgm0000",
                ((TextView) view.findViewById(R.id.twitterDialogContents)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.twitterDialogImage).getVisibility());
        // The dialog's image is fetched from the content server; waiting for that request confirms
        // that the image load started.
        AppHost.idleUntil(() -> ContentServer.requestCount("media/twitter/tweet_01.png") > 0);

        view.findViewById(R.id.twitterDialogShareButton).performClick();
        // Share goes through a chooser. The outer intent is ACTION_CHOOSER with the title, and the
        // actual ACTION_SEND sits in EXTRA_INTENT and carries the tweet's status link as plain
        // text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://twitter.com/statuses/1746900000000000000", send.getStringExtra(Intent.EXTRA_TEXT));

        view.findViewById(R.id.twitterDialogCloseButton).performClick();
        AppHost.idle(300);
        assertNull(dashboard.getChildFragmentManager().findFragmentByTag("TWITTER_DIALOG_TAG"));
    }

    @Test
    public void shareInADialogShownWithoutATweetSendsNothing() {
        startDashboard();
        DialogFragment dialog = DashFeedFragment.builder().build();
        dialog.show(activity.getSupportFragmentManager(), "EMPTY_TWEET");
        AppHost.idleUntil(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());

        dialog.getView().findViewById(R.id.twitterDialogShareButton).performClick();

        // No activity is started at all: share on a dialog without a tweet does nothing, rather
        // than crashing or sending an empty intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void relativeTimeOfATweet() {
        long now = System.currentTimeMillis();
        // Each row is the expected text, then the age in minutes. For example, 5*60+10 = 310 min
        // (5 h 10 m) shows "5 h"; 30*60+5 = 1805 min (1 d 6 h 5 m) shows "1 d 6 h"; 10*24*60+60 =
        // 14460 min (10 d 1 h) shows "1 w 3 d"; and 30*24*60 = 43200 min (30 d) shows "4 w".
        String[][] cases = {
                {"45 m", "45"}, // minutes
                {"5 h", String.valueOf(5 * 60 + 10)},
                {"1 d", String.valueOf(24 * 60 + 20)},
                {"1 d 6 h", String.valueOf(30 * 60 + 5)},
                {"3 d", String.valueOf(3 * 24 * 60 + 60)},
                {"1 w", String.valueOf(7 * 24 * 60 + 60)},
                {"1 w 3 d", String.valueOf(10 * 24 * 60 + 60)},
                {"4 w", String.valueOf(30 * 24 * 60)},
        };
        for (String[] c : cases) {
            Date created = new Date(now - TimeUnit.MINUTES.toMillis(Long.parseLong(c[1])));
            assertEquals(c[1] + " minutes ago", c[0], StringUtils.formatRelativeTime(created));
        }
    }

    @Test
    public void tweetTextLinksItsUrlsHashtagsAndMentions() {
        // Each copy of a repeated link, and a tag that begins another, is linked once by itself.
        String text = "Read https://t.co/ab12 and #Safety first, ask @cabletechguide about C#sharp, "
                + "again https://t.co/ab12 #Safe #Safety @cabletechguide";
        // linkify returns HTML. Parsing it back gives the links as URLSpans, and each one is read
        // as its covered text and its target.
        Spanned shown = Html.fromHtml(StringUtils.linkify(text));
        URLSpan[] links = shown.getSpans(0, shown.length(), URLSpan.class);
        String[] found = new String[links.length];
        for (int i = 0; i < links.length; i++) {
            found[i] = shown.subSequence(shown.getSpanStart(links[i]), shown.getSpanEnd(links[i])).toString().trim()
                    + " -> " + links[i].getURL();
        }
        // Sorted because span order is not relied on. The expected list has two links for each
        // repeated URL, tag and mention, #Safe linked apart from #Safety, and no link for the #
        // inside C#sharp.
        Arrays.sort(found);
        assertEquals(Arrays.asList(
                "#Safe -> http://search.twitter.com/search?q=Safe",
                "#Safety -> http://search.twitter.com/search?q=Safety",
                "#Safety -> http://search.twitter.com/search?q=Safety",
                "@cabletechguide -> http://twitter.com/cabletechguide",
                "@cabletechguide -> http://twitter.com/cabletechguide",
                "https://t.co/ab12 -> https://t.co/ab12",
                "https://t.co/ab12 -> https://t.co/ab12"), Arrays.asList(found));
        // The visible text equals the input once runs of spaces are collapsed, so linkify adds
        // only spacing and never any visible characters.
        assertEquals(text, shown.toString().replaceAll(" +", " ").trim());
    }
}
