/*
 * Splash screen built on SplashActivity and wired through the AndroidAnnotations runtime. In
 * onCreate, initialize assigns the preferences and the sync manager, then starts the update flow
 * and auto-upgrade before SplashActivity.onCreate runs. setContentView then inflates
 * update_activity, and onViewChanged binds the button, logo and layer views, hooks the clear
 * button, and starts the animations. proceedToMain is posted to the UI thread instead of running
 * inline.
 */
package com.ixbeno.pocketguide.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.prefs.AppPreferences;
import app.calculator.SyncManagerImpl;

import com.ixbeno.pocketguide.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashActivity_
    extends SplashActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SplashActivity_() {
    }

    @SuppressWarnings({
        "unchecked",
        "SameParameterValue",
        "ResourceType"
    })
    private void initialize(Bundle savedInstanceState) {
        settingsStore = new AppPreferences(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        updateService = SyncManagerImpl.createWithKey(this, null);
        // The update flow starts before the layout is set, so it must not depend on the bound
        // views.
        startUpdateFlow();
        autoUpgradePreference();
    }

    @Override
    void proceedToMain() {
        // The super call is wrapped in a Runnable and passed to UiThreadExecutor.runTask with a 0L delay, not
        // called directly.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Because this is posted, code that follows the proceedToMain call in the parent
                // runs before the move to the main screen.
                SplashActivity_.super.proceedToMain();
            }
        }
        , 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        clearDatabaseButton = finder.internalFindViewById(R.id.clearDatabaseButton);
        logoImage = finder.internalFindViewById(R.id.splashScreenImageView);
        animatedLayer = finder.internalFindViewById(R.id.splashFirstLayer);
        // The clear button may be missing from the layout, so its click handler is attached only
        // when the view is found.
        if (clearDatabaseButton != null) {
            clearDatabaseButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Clicking the button clears the Realm database and restarts the app.
                    SplashActivity_.this.clearRealmAndRestart();
                }
            });
        }
        // The animations start only after the logo and layer views are bound, because they animate
        // those views.
        startAnimations();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored; onViewChangedNotifier_ still triggers
        // the bindings through setContentView.
        setContentView(R.layout.update_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

}
