/*
 * Runs the main drawer screen: it slides a submenu frame in and out by animating its left margin,
 * and tracks a background data sync started through UpdateService_. Sync results arrive as
 * broadcasts on updateReceiver, which is registered in onCreate and unregistered in onDestroy. The
 * receiver drives the progress bar, the menu and dashboard fragments, the first-download and
 * failure dialogs, and an optional SyncCallback. The updating flag is set by startUpdate and
 * cleared by the success or failure broadcast, and onDestroy uses it to decide whether to stop the
 * service. MainActivity_ assigns the package-private fields (appState, widths, views) before they
 * are used.
 */
package com.ixbeno.pocketguide.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.prefs.AppPreferences;
import app.sync.task.SyncCallback;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.MenuItem;
import com.ixbeno.pocketguide.network.UpdateService_;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.utils.MenuItemCallback;
import com.ixbeno.pocketguide.utils.RefreshListener;
import com.ixbeno.pocketguide.utils.VisibilityListener;
import com.ixbeno.pocketguide.view.base.NavigationActivity;
import com.ixbeno.pocketguide.view.dashboard.DashboardFragment;
import com.ixbeno.pocketguide.view.dashboard.DashboardFragment_;
import com.ixbeno.pocketguide.view.notes.DeleteConfirmDialogBuilder;
import com.ixbeno.pocketguide.view.notes.NotesFragment;
import com.ixbeno.pocketguide.view.notes.NotesFragment_;
import com.ixbeno.pocketguide.view.sidemenu.MenuFragment;

import io.realm.Realm;

/**
 * Base activity class which handles the menu and submenu drawer actions and also the data update operations.
 */
public class DrawerActivity extends NavigationActivity implements VisibilityListener, MenuItemCallback, RefreshListener {


    /**
     * Read only by startUpdateIfNeeded; while false, no sync starts when the activity launches.
     */
    boolean needToUpdate;

    /**
     * Distance in pixels the submenu slides. Collapse subtracts it from leftMargin and expand adds
     * it.
     */
    int submenuWidth;
    /**
     * Used only for the landscape start position. For example, with menu 300 and submenu 200 the
     * collapsed margin is 100, and expanding moves it to 300, just right of the menu.
     */
    int menuWidth;
    int animationTime;

    /**
     * True from onAnimationStart to onAnimationEnd. While it is true, animateMargin drops new
     * requests instead of queuing them.
     */
    private boolean animating;
    private boolean updating;

    ProgressBar updateProgressBar;
    FrameLayout submenuFrame;
    androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    Toolbar toolbar;
    View shadowView;
    /**
     * The first-download notice. Success, failure and onDestroy each dismiss it and set it to
     * null.
     */
    private Dialog progressDialog;

    /**
     * Optional observer of the sync. onSuccess always receives null here, and failure reports
     * onComplete rather than a separate error call.
     */
    private SyncCallback updateListener;

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle data = intent.getExtras();
            if ("com.mobile5.arris.network.SUCCESS_ACTION".equals(intent.getAction())) {
                // Setting this flag changes later behaviour. After it is set, a failed sync
                // reloads the stored menu instead of showing the failure view, and an offline
                // startUpdate no longer shows the retry dialog.
                appState.getFirstContentDownloadComplete().put(Boolean.TRUE);
                updating = false;

                if (updateProgressBar != null) {
                    updateProgressBar.setVisibility(View.GONE);
                }
                onUpdateSuccess();

                if (updateListener != null) {
                    updateListener.onSuccess(null);
                }

            } else if ("com.mobile5.arris.network.PROGRESS_ACTION".equals(intent.getAction())) {

                // Progress broadcasts without extras are ignored. A missing progress_perc reads as
                // 0 through Bundle.getInt.
                if (data != null) {
                    String progressMsg = data.getString("progress_msg");
                    int progress = data.getInt("progress_perc");

                    // Log the status of the data update
                    logProgress(progressMsg);
                    if (updateProgressBar != null) {
                        updateProgressBar.setProgress(progress);
                    }

                    if (updateListener != null) {
                        updateListener.onProgress(progress, progressMsg);
                    }
                }

            } else if ("com.mobile5.arris.network.FAILURE_ACTION".equals(intent.getAction())) {
                // The progress bar is not hidden here; onUpdateFailure does that through
                // showFailureState.
                updating = false;
                onUpdateFailure();

                if (updateListener != null) {
                    updateListener.onComplete();
                }
            }

        }

    };

    /**
     * Preferences store; getFirstContentDownloadComplete decides between the failure view and
     * reloading cached menu data.
     */
    AppPreferences appState;

    /**
     * Opened in onCreate and closed in onDestroy, so it stays open for the whole activity
     * lifetime.
     */
    private Realm realm;

    /**
     * Retry dialog shown after a failed or impossible sync. Retry calls startUpdate again, and
     * Cancel falls back to showFailureState. Because the dialog is not cancelable, the user must
     * pick one of the two buttons.
     */
    private void showUpdateFailureDialog() {
        DeleteConfirmDialogBuilder builder = new DeleteConfirmDialogBuilder(this);
        builder.setMessage(R.string.data_update_failure_popup_msg);
        builder.setTitle(R.string.data_update_failure_popup_title);
        builder.setCancelText(R.string.cancel);
        builder.setDeleteText(R.string.try_again);

        builder.setListener(new DeleteConfirmDialogBuilder.DeleteConfirmListener() {
            @Override
            public void onCancelClicked(Dialog dialog, View view) {
                showFailureState();
                dialog.dismiss();
            }

            @Override
            public void onDeleteClicked(Dialog dialog, View view) {
                startUpdate();
                dialog.dismiss();
            }
        });
        final Dialog dialog = builder.build();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The progress bar is hidden in every case. If content was downloaded earlier, the menu
     * reloads from stored data; otherwise the menu shows its failure view and the dashboard stays
     * in its updating state. If there is no menu fragment, nothing beyond the bar and the log
     * changes.
     */
    private void showFailureState() {
        if (updateProgressBar != null) {
            updateProgressBar.setVisibility(View.GONE);
        }
        logProgress("Failure");
        if (getMenuFragment() != null) {
            if (appState.getFirstContentDownloadComplete().get()) {
                getMenuFragment().loadMenuData();
            } else {
                getMenuFragment().tryShowUpdateFailure();
                Fragment dashboardFragment = findFragmentByTag(DashboardFragment_.class.getSimpleName());
                if (dashboardFragment != null) {
                    ((DashboardFragment) dashboardFragment).showUpdatingState();
                }
            }

        }
    }

    /**
     * Collapses the submenu frame from view.
     */
    private void collapseSubmenu() {
        // For example, a leftMargin of 300 with submenuWidth 200 animates to 100. INVISIBLE is set
        // only at the end so the frame stays drawn while it slides out.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) submenuFrame.getLayoutParams();
        int left = mlp.leftMargin;
        animateMargin(mlp, left, left - submenuWidth, animationTime, new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // INVISIBLE, not GONE, so the frame keeps its layout slot; onStateChanged treats
                // both states as hidden.
                submenuFrame.setVisibility(View.INVISIBLE);
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }
        });
    }

    /**
     * Expands the submenu frame to the view.
     */
    private void expandSubmenu() {
        // The mirror of collapseSubmenu: the margin grows by submenuWidth, and visibility is set
        // at the start so the frame shows while it slides in.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) submenuFrame.getLayoutParams();
        int left = mlp.leftMargin;
        animateMargin(mlp, left, left + submenuWidth, animationTime, new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
                submenuFrame.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * When a slide is already running, the call is ignored completely and the given listener is
     * never invoked, so the caller's end actions do not happen.
     */
    private void animateMargin(final ViewGroup.MarginLayoutParams mlp, int startValue, int endValue, long time, Animator.AnimatorListener listener) {
        if (!animating) {
            ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);

            animator.addUpdateListener(animation -> updateMargin(mlp, animation));

            animator.addListener(listener);
            animator.setDuration(time);

            animator.start();
        }
    }

    private void updateMargin(ViewGroup.MarginLayoutParams mlp, ValueAnimator animation) {
        // The LayoutParams object is changed in place, so requestLayout is needed for each frame
        // to take effect.
        mlp.leftMargin = (Integer) animation.getAnimatedValue();
        submenuFrame.requestLayout();
    }

    /**
     * Puts the UI into its loading state after a sync starts. It must run after updating is set,
     * because showInitialUpdateProgress checks isUpdating.
     */
    private void refreshAfterUpdate() {
        Fragment dashboardFragment = findFragmentByTag(DashboardFragment_.class.getSimpleName());
        if (dashboardFragment != null) {
            ((DashboardFragment) dashboardFragment).showUpdatingState();
        }
        if (getMenuFragment() != null) {
            getMenuFragment().showLoading();
        }
        showInitialUpdateProgress();
    }

    private void positionSubmenu() {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) submenuFrame.getLayoutParams();
        // Collapsed start position. In portrait the frame sits fully off the left edge; in
        // landscape it sits tucked behind the menu.
        mlp.leftMargin = DeviceUtils.isPortrait(this) ? -submenuWidth : menuWidth - submenuWidth;
        submenuFrame.requestLayout();
    }

    public void setUpdateListener(SyncCallback updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Start the update service to start downloading the data.
     */
    public void startUpdate() {
        // When offline and content was already downloaded once, nothing happens and no dialog
        // appears. When offline before the first download, only the retry dialog is shown.
        if (DeviceUtils.isNetworkConnected()) {
            UpdateService_.createBuilder(this).start();
            // The flag is set before refreshAfterUpdate so showInitialUpdateProgress sees the
            // running sync and shows the notice.
            updating = true;
            refreshAfterUpdate();
        } else if (!appState.getFirstContentDownloadComplete().get()) {
            showUpdateFailureDialog();
        }
    }

    /**
     * Actions to perform if the application needs to perform a data sync operation.
     */
    void startUpdateIfNeeded() {
        if (needToUpdate) {
            this.startUpdate();
        }
    }

    /**
     * Method to be triggered when an update fails to download.
     */
    void onUpdateFailure() {
        // The failure state is shown first, then any open notice is closed, and the retry dialog
        // is opened last so it is the one left on screen.
        showFailureState();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        showUpdateFailureDialog();
    }

    /**
     * Logger method to be invoked when there is progress during an update.
     *
     * @param message To be logged.
     */
    void logProgress(final String message) {
        Logger.info(className, message);
    }

    /**
     * Method to be triggered when an update is completed successfully
     */
    void onUpdateSuccess() {
        // Reloads menu data from the fresh download, then closes the first-download notice if it
        // is still showing.
        if (getMenuFragment() != null) {
            getMenuFragment().loadMenuData();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        logProgress("Done");
    }

    @Override
    protected Fragment getDefaultFragment() {
        // No default fragment is supplied because onCreate shows the dashboard itself on a fresh
        // start.
        return null;
    }

    @Override
    protected int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected void initViews() {
        // Configure the toolbar
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setupDrawerToggle(toolbar);

        // Only tablets get the start position computed; the null check covers layouts with no
        // submenu frame.
        if (DeviceUtils.isTablet(this)) {
            if (submenuFrame != null) {
                positionSubmenu();
            }
        }
    }

    @Override
    public androidx.drawerlayout.widget.DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Hides the submenu if visible.
     *
     * @param visible Visibility parameter
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        // The visible argument is ignored, so any call collapses a visible submenu. The shadow is
        // used only in portrait, where the submenu overlays content.
        if (submenuFrame.getVisibility() == View.VISIBLE) {
            if (DeviceUtils.isPortrait(this)) {
                shadowView.setVisibility(View.GONE);
            }
            collapseSubmenu();
        }
    }

    @Override
    public void onFragmentVisibility(Fragment fragment, boolean visible) {
        showFragmentInContainer(fragment, R.id.submenu_frame, visible);
    }

    /**
     * Reveals the submenu if it is invisible.
     */
    @Override
    public void onStateChanged(boolean add) {
        // The add argument is ignored; any call expands a hidden submenu. The portrait shadow is
        // shown before the slide begins.
        if (submenuFrame.getVisibility() == View.GONE || submenuFrame.getVisibility() == View.INVISIBLE) {
            if (DeviceUtils.isPortrait(this)) {
                shadowView.setVisibility(View.VISIBLE);
            }
            expandSubmenu();
        }
    }

    /**
     * Refreshes the data on the {@link NotesFragment}
     */
    @Override
    public void refresh() {
        // Looks the notes fragment up by its tag; when it is not attached, the refresh is only
        // logged as an error.
        NotesFragment notesFragment = (NotesFragment) findFragmentByTag(NotesFragment_.class.getSimpleName());
        if (notesFragment != null) {
            notesFragment.refresh();
        } else {
            Logger.error(getClass().getSimpleName(), "NotesFragment not accessible");
        }
    }

    /**
     * Loads the specific menu item by clicking on an item in the submenu.
     *
     * @param menuItem to load
     */
    @Override
    public void onMenuItemSelected(MenuItem menuItem) {
        MenuFragment menuFragment = getMenuFragment();
        if (menuFragment != null) {
            menuFragment.onItemClicked(menuItem);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is set before super.onCreate so the activity is created in the requested
        // orientation.
        DeviceUtils.toggleOrientation(this);
        super.onCreate(savedInstanceState);
        // The dashboard is added only on a fresh start; after recreation, the fragment manager
        // restores the earlier fragments.
        if (savedInstanceState == null) {
            Fragment fragment = DashboardFragment_.builder().build();
            showFragment(fragment, false);
        }

        realm = Realm.getInstance(PocketGuideApp.getMainConfig());

        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("com.mobile5.arris.network.SUCCESS_ACTION");
        updateFilter.addAction("com.mobile5.arris.network.FAILURE_ACTION");
        updateFilter.addAction("com.mobile5.arris.network.PROGRESS_ACTION");

        // From API 33, the not-exported flag keeps other apps from delivering these actions to the
        // receiver; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(updateReceiver, updateFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updateReceiver, updateFilter);
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Adds the time elapsed since PocketGuideApp.startTime to the stored total usage time.
        appState.getTotalAppUsageTime().put(appState.getTotalAppUsageTime().get() + (System.currentTimeMillis() - PocketGuideApp.startTime));
        super.onDestroy();
        unregisterReceiver(updateReceiver);
        // A sync still running is stopped through a builder on the application instance, since
        // this activity is being torn down.
        if (isUpdating()) {
            UpdateService_.createBuilder(PocketGuideApp.getInstance()).stop();
        }
        realm.close();
    }

    /**
     * Setup views to show the initial update progress.
     */
    void showInitialUpdateProgress() {
        // Called both from refreshAfterUpdate and after views are bound. The notice appears only
        // when a sync is running and the progress bar exists; otherwise the bar is hidden. Its
        // only button is OK, and cancel does nothing.
        if (isUpdating() && updateProgressBar != null) {
            updateProgressBar.setVisibility(View.VISIBLE);
            DeleteConfirmDialogBuilder builder = new DeleteConfirmDialogBuilder(this);
            builder.setMessage(R.string.downloading_data_first_time_popup_msg);
            builder.setTitle(R.string.downloading_data_first_time_popup_title);
            builder.setDeleteText(R.string.ok_button);

            builder.setListener(new DeleteConfirmDialogBuilder.DeleteConfirmListener() {
                @Override
                public void onCancelClicked(Dialog dialog, View view) {
                    // left blank intentionally
                }

                @Override
                public void onDeleteClicked(Dialog dialog, View view) {
                    dialog.dismiss();
                }
            });
            progressDialog = builder.build();
            progressDialog.show();
        } else if (updateProgressBar != null) {
            updateProgressBar.setVisibility(View.GONE);
        }
    }

    public boolean isUpdating() {
        return updating;
    }

    public void clearUpdateListener() {
        updateListener = null;
    }
}
