package com.ixbeno.pocketguide.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.helper.widget.Layer;

import app.prefs.AppPreferences;
import app.calculator.SyncManagerImpl;

import com.ixbeno.pocketguide.R;

import j.a.a.e.c_2;

import java.util.HashMap;

/**
 * Splash activity whose initialize starts the update flow before super.onCreate and before the
 * layout exists.
 */
public final class SplashActivity_
    extends SplashActivity
    implements j.a.a.e.a, j.a.a.e.b {

    private final c_2 instanceStateSaver = new c_2();

    public SplashActivity_() {
        new HashMap<>();
    }

    @SuppressWarnings({
        "unchecked",
        "SameParameterValue",
        "ResourceType"
    })
    private void initialize(Bundle savedInstanceState) {
        // settingsStore and updateService must be assigned before startUpdateFlow and
        // autoUpgradePreference, which run here with no views bound yet.
        settingsStore = new AppPreferences(this);
        c_2.b(this);
        updateService = SyncManagerImpl.createWithKey(this, null);
        startUpdateFlow();
        autoUpgradePreference();
    }

    @Override
    void proceedToMain() {
        // The super call is wrapped in a Runnable and passed to j.a.a.b.d with a 0L delay, not
        // called directly.
        j.a.a.b.d("", new Runnable() {


            @Override
            public void run() {
                SplashActivity_.super.proceedToMain();
            }
        }
        , 0L);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T k(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void n(j.a.a.e.a finder) {
        clearDatabaseButton = ((Button) finder.k(R.id.clearDatabaseButton));
        splashImageView = ((ImageView) finder.k(R.id.splashScreenImageView));
        splashLayer = ((Layer) finder.k(R.id.splashFirstLayer));
        // The click listener is attached only when the layout contains clearDatabaseButton.
        // Without it, restarting is not possible from this screen.
        if (clearDatabaseButton != null) {
            clearDatabaseButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SplashActivity_.this.clearRealmAndRestart();
                }
            });
        }
        // startAnimations runs only after all three views are bound.
        startAnimations();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousInstance = c_2.c(instanceStateSaver);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousInstance);
        // update_activity is set after super.onCreate, so views bind at this point.
        setContentView(R.layout.update_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        instanceStateSaver.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        instanceStateSaver.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        instanceStateSaver.a(this);
    }

}
