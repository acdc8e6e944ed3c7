package com.ixbeno.pocketguide.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseFragmentActivity extends BaseActivity {

    // Set once the state is saved, so no transaction is committed after that
    protected boolean stateSaved;

    // Log tag of the running activity class
    protected final String TAG = className;

    protected void setupFragments() {
        initViews();
        if (getDefaultFragment() != null) {
            showFragment(getDefaultFragment(), false);
        }
    }

    public Fragment findFragmentByTag(String tag) {
        return getSupportFragmentManager(). findFragmentByTag(tag);
    }

    protected abstract Fragment getDefaultFragment();

    protected abstract int getContainerId();

    protected abstract void initViews();

    public void showFragmentInContainer(Fragment fragment, int containerId, boolean addToBackStack) {
        // Returns silently when finishing, after state is saved, or when fragment.isAdded() is true, so
        // callers get no sign that nothing was shown.
        if (isFinishing()) {
            return;
        }
        if (stateSaved) {
            return;
        }
        if (fragment.isAdded()) {
            return;
        }
        FragmentTransaction transaction;
        if (addToBackStack) {
            // The tag and back stack name are the simple class name, which findFragment lookups
            // depend on.
            transaction = getSupportFragmentManager().beginTransaction()
                    .replace(containerId, fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName());
        } else {
            transaction = getSupportFragmentManager().beginTransaction()
                    .replace(containerId, fragment, fragment.getClass().getSimpleName());
        }
        transaction.commit();
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        showFragmentInContainer(fragment, getContainerId(), addToBackStack);
    }

    @Override
    public void onResume() {
        super.onResume();
        stateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Set before the state is written, so no transaction can start during the save.
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }
}
