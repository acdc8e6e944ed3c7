package com.ixbeno.pocketguide.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.o;

public abstract class BaseFragmentActivity extends BaseActivity {

    // Set once the state is saved, so no transaction is committed after that
    protected boolean stateSaved;

    protected void setupFragments() {
        initViews();
        if (getDefaultFragment() != null) {
            showFragment(getDefaultFragment(), false);
        }
    }

    public Fragment findFragment(String tag) {
        return w(). c(tag);
    }

    protected abstract Fragment getDefaultFragment();

    protected abstract int getContainerId();

    protected abstract void initViews();

    public void showFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        // Returns silently when finishing, after state is saved, or when fragment.Y() is true, so
        // callers get no sign that nothing was shown.
        if (isFinishing()) {
            return;
        }
        if (stateSaved) {
            return;
        }
        if (fragment.Y()) {
            return;
        }
        o transaction;
        if (addToBackStack) {
            // The tag and back stack name are the simple class name, which findFragment lookups
            // depend on.
            transaction = w().a()
                    .n(containerId, fragment, fragment.getClass().getSimpleName())
                    .e(fragment.getClass().getSimpleName());
        } else {
            transaction = w().a()
                    .n(containerId, fragment, fragment.getClass().getSimpleName());
        }
        transaction.g();
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        showFragment(fragment, getContainerId(), addToBackStack);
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
