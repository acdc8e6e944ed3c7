/*
 * Launch activity built on DrawerActivity and wired through the AndroidAnnotations runtime.
 * onCreate installs its own view notifier, and initialize fills appState and the resource sizes,
 * reads need_to_update, and may start a sync before DrawerActivity.onCreate runs. setContentView
 * then inflates main_activity and calls onViewChanged, which binds the views and shows the
 * first-download notice. Update callbacks and navigateBack are posted to the UI thread instead of
 * running inline. MainActivityIntentBuilder launches this activity, with or without a result.
 */
package com.ixbeno.pocketguide.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.prefs.AppPreferences;

import com.ixbeno.pocketguide.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_
    extends DrawerActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MainActivity_() {
    }

    @SuppressWarnings({
        "unchecked",
        "SameParameterValue",
        "ResourceType"
    })
    private void initialize(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        appState = new AppPreferences(this);
        // Registers this activity with the notifier that onCreate installed, so the later
        // setContentView reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        submenuWidth = resources_.getDimensionPixelOffset(R.dimen.drawer_submenu_width);
        menuWidth = resources_.getDimensionPixelOffset(R.dimen.drawer_menu_width);
        animationTime = resources_.getInteger(R.integer.expand_copalse_animation_time);

        readIntentExtras();
        // This runs before any view is bound, so a started sync cannot show the progress bar yet.
        // The notice appears once onViewChanged calls showInitialUpdateProgress. appState is
        // assigned above because startUpdate reads it when offline.
        startUpdateIfNeeded();
    }

    @SuppressWarnings({
        "unchecked",
        "SameParameterValue"
    })
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When the key is absent, needToUpdate keeps its previous value.
            if (extras.containsKey("need_to_update")) {
                needToUpdate = extras.getBoolean("need_to_update");
            }
        }
    }

    public static MainActivityIntentBuilder createIntentBuilder(Context context) {
        return new MainActivityIntentBuilder(context);
    }

    @Override
    void onUpdateFailure() {
        // The update callbacks do not call super directly. Each wraps the super call in a Runnable
        // and passes it to UiThreadExecutor.runTask with a delay of 0L.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Because the call is posted, updateReceiver finishes first:
                // updateListener.onComplete runs before the failure state and retry dialog appear.
                MainActivity_.super.onUpdateFailure();
            }
        }
        , 0L);
    }

    @Override
    void logProgress(final String message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.logProgress(message);
            }
        }
        , 0L);
    }

    @Override
    void onUpdateSuccess() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The posted reload runs after updateReceiver returns, so updateListener.onSuccess
                // is called before the menu data reloads.
                MainActivity_.super.onUpdateSuccess();
            }
        }
        , 0L);
    }

    @Override
    protected void navigateBack() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The parent's back navigation runs on the UI thread about 100 ms after the
                // request.
                MainActivity_.super.navigateBack();
            }
        }
        , 100L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // T is not checked here. A wrong T surfaces as a ClassCastException at the caller's assignment,
        // and an unknown id gives null.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // The assignments throw ClassCastException if the layout's view types differ. setupFragments and
        // showInitialUpdateProgress come last because they use the views bound above.
        drawerLayout = finder.internalFindViewById(R.id.drawer_layout);
        toolbar = finder.internalFindViewById(R.id.toolbar);
        submenuFrame = finder.internalFindViewById(R.id.submenu_frame);
        shadowView = finder.internalFindViewById(R.id.view_shadow);
        updateProgressBar = finder.internalFindViewById(R.id.updateProgressBar);
        // setupFragments and showInitialUpdateProgress come after the bindings because they use
        // these views.
        setupFragments();
        showInitialUpdateProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onViewChangedNotifier_ is swapped in around initialize and super.onCreate, then the previous
        // value is restored. Keep the pair together.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored, while notifyViewChanged still
        // goes through onViewChangedNotifier_ held as a field.
        setContentView(R.layout.main_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload calls onViewChangedNotifier_.notifyViewChanged(this) after the super call, so
        // the new views already exist.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent re-reads need_to_update but does not start a sync by itself.
        readIntentExtras();
    }


    public static class MainActivityIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<MainActivityIntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;


        public MainActivityIntentBuilder(Context context) {
            super(context, MainActivity_.class);
        }

        /**
         * The launch source is chosen in this order: support fragment, then framework fragment,
         * then Activity through ActivityCompat. A non-activity context falls back to
         * startActivity, which cannot return a result.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }
    }

}
