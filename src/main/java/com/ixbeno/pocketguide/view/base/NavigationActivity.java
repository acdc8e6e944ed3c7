/*
 * Base activity for screens with a side-menu drawer and a toolbar whose navigation button switches
 * between opening the drawer and going back. Subclasses supply the drawer layout and the toolbar.
 * setupFragments puts the menu fragment in the drawer, and setupDrawerToggle must run before any
 * menu mode is set on a phone. setNavigationMode chooses the toolbar behaviour and the visible
 * option groups. onCreateOptionsMenu applies the same groups again, because the menu may not exist
 * yet when the mode is set. On tablets the drawer is locked open and the toolbar button is left
 * unconfigured. Before going back or opening the drawer on a phone, the soft keyboard is hidden
 * and the action waits for the result.
 */
package com.ixbeno.pocketguide.view.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.BaseFragment;
import com.ixbeno.pocketguide.base.BaseFragment.ToolbarMode;
import com.ixbeno.pocketguide.base.BaseFragmentActivity;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.view.search.SearchFragment_;
import com.ixbeno.pocketguide.view.sidemenu.MenuFragment;
import com.ixbeno.pocketguide.view.sidemenu.MenuFragment_;

public abstract class NavigationActivity extends BaseFragmentActivity {

    private MenuFragment menuFragment;
    /**
     * This stays null until onCreateOptionsMenu runs. Until then setMenuGroupVisible does nothing.
     */
    private Menu optionsMenu;

    /**
     * The mode is remembered so that onCreateOptionsMenu can restore the option groups it needs.
     */
    private ToolbarMode navigationMode = ToolbarMode.MENU;
    private TextView titleView;
    /**
     * Only created on phones, in setupDrawerToggle. On tablets it stays null, and
     * configureMenuNavigation never touches it there.
     */
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;

    /**
     * On phones this locks the drawer closed so it cannot be swiped open, shows the up arrow, and
     * replaces the toolbar button handler with one that goes back.
     */
    private void configureBackNavigation() {
        if (getSupportActionBar() == null) {
            logError("getSupportActionBar() == null");
            return;
        }

        if (!DeviceUtils.isTablet(this)) {
            getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the hide request returns true, going back is deferred to this receiver
                    // and happens only if the keyboard is reported hidden. When it returns false,
                    // for example because nothing has focus, back runs at once.
                    boolean keyboardHidden = hideKeyboard(new ResultReceiver(new Handler()) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            super.onReceiveResult(resultCode, resultData);

                            if (resultCode == InputMethodManager.RESULT_HIDDEN || resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN)
                                navigateBack();
                        }
                    });
                    if (!keyboardHidden) onBackPressed();
                }
            });
        }


    }

    /**
     * On phones this turns off the up arrow and syncs the toggle so the toolbar shows its drawer
     * indicator again, unlocks the drawer, and makes the button toggle the drawer. It needs
     * setupDrawerToggle to have run first.
     */
    private void configureMenuNavigation() {

        if (getSupportActionBar() == null) {
            logError("getSupportActionBar() == null");
            return;
        }

        if (!DeviceUtils.isTablet(this)) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            drawerToggle.syncState();
            getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open/close the drawer if the toolbar button is tapped
                    if (getDrawerLayout().isDrawerOpen(Gravity.START)) {
                        getDrawerLayout().closeDrawer(Gravity.START);
                    } else {
                        // Opening uses the same keyboard rule as going back. It waits for a hidden
                        // result if a hide was requested, and otherwise opens immediately.
                        boolean keyboardHidden = hideKeyboard(new ResultReceiver(new Handler()) {
                            @Override
                            protected void onReceiveResult(int resultCode, Bundle resultData) {
                                super.onReceiveResult(resultCode, resultData);

                                if (resultCode == InputMethodManager.RESULT_HIDDEN || resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN)
                                    getDrawerLayout().openDrawer(Gravity.START);
                            }
                        });
                        if (!keyboardHidden) getDrawerLayout().openDrawer(Gravity.START);
                    }
                }
            });

        }
    }

    @Override
    protected void setupFragments() {
        super.setupFragments();

        menuFragment = MenuFragment_.newBuilder().build();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The tag is the simple class name of MenuFragment_, and getMenuFragment looks the
        // fragment up by the same tag.
        fragmentTransaction.replace(R.id.menuFrame, menuFragment, MenuFragment_.class.getSimpleName());
        // commit only schedules the transaction, so the fragment cannot be found by tag until the
        // transaction has executed.
        fragmentTransaction.commit();

        if (getToolbar() != null) {
            // When the toolbar has its own title view, setToolbarTitle writes there instead of the
            // toolbar title.
            titleView = getToolbar().findViewById(R.id.toolbar_title);
            // The action bar's own title display is turned off whenever a toolbar exists, whether
            // or not the title view was found.
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }


    public void closeDrawerIfOpen() {
        // Tablets are excluded because their drawer is locked open.
        if (getDrawerLayout().isDrawerOpen(Gravity.START) && !DeviceUtils.isTablet(this))
            getDrawerLayout().closeDrawer(Gravity.START);
    }

    public abstract androidx.drawerlayout.widget.DrawerLayout getDrawerLayout();

    public MenuFragment getMenuFragment() {
        // This returns null until the transaction committed in setupFragments has executed.
        return (MenuFragment) getSupportFragmentManager().findFragmentByTag(MenuFragment_.class.getSimpleName());
    }

    public abstract Toolbar getToolbar();

    /**
     * Returns false when no view has focus. Otherwise it returns the input method manager's
     * answer, and the receiver, if one is given, gets the outcome later.
     */
    public boolean hideKeyboard(ResultReceiver resultReceiver) {
        View currentFocus = this.getCurrentFocus();

        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, resultReceiver);
        }

        return false;
    }

    protected void setupDrawerToggle(Toolbar toolbar) {

        if (DeviceUtils.isTablet(this)) {
            // Tablets get no toggle. The drawer is opened and then locked, so neither swipes nor
            // closeDrawerIfOpen can close it.
            getDrawerLayout().openDrawer(Gravity.LEFT);
            getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
        } else {
            // Registering the toggle as a drawer listener keeps the toolbar icon in step with
            // drawer slides. syncState matches the icon to the drawer's current state.
            drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, getDrawerLayout(), toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            getDrawerLayout().addDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }
    }

    /**
     * This hook is called once the keyboard has been hidden in back mode. Subclasses can override
     * it, and by default it behaves like the back key.
     */
    protected void navigateBack() {
        onBackPressed();
    }

    public void resetAndShowFragment(BaseFragment fragment, boolean addToBackStack) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the new fragment starts a
        // fresh history.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        showFragment(fragment, addToBackStack);
    }

    public void setToolbarTitle(String title) {
        if (titleView != null)
            titleView.setText(title);
        else
            getToolbar().setTitle(title);
    }

    /**
     * Both option groups are hidden first, so only the groups of the new mode remain visible. The
     * cases without a break fall through on purpose. BACK_BUTTON_AND_NOTES shows the notes group
     * and then configures back navigation, and MENU_AND_NOTES shows the notes group and then
     * configures the menu. Before the options menu exists, the group calls do nothing, and
     * onCreateOptionsMenu applies them later.
     */
    public void setNavigationMode(ToolbarMode navigationMode) {
        this.navigationMode = navigationMode;

        setMenuGroupVisible(R.id.search_menu_group, false);
        setMenuGroupVisible(R.id.new_note_icon_group, false);

        switch (this.navigationMode) {
            case BACK_BUTTON_AND_NOTES:
                setMenuGroupVisible(R.id.new_note_icon_group, true);
            case BACK_BUTTON:
                configureBackNavigation();
                return;
            case MENU_AND_NOTES:
                setMenuGroupVisible(R.id.new_note_icon_group, true);
            case MENU:
                configureMenuNavigation();
                break;
            case MENU_SEARCH:
                setMenuGroupVisible(R.id.search_menu_group, true);
                configureMenuNavigation();
                break;
        }
    }

    public void openDrawer(androidx.drawerlayout.widget.DrawerLayout.DrawerListener listener) {
        // A null receiver hides the keyboard without waiting for the result.
        hideKeyboard(null);

        // When the drawer is closed, it opens with animation and the listener is added so it
        // receives the open event. When the drawer is already open, the listener is called
        // directly and is not registered. A listener that was added stays registered until
        // removeDrawerListener is called.
        if (!getDrawerLayout().isDrawerOpen(Gravity.START)) {
            getDrawerLayout().openDrawer(Gravity.START, true);
            getDrawerLayout().addDrawerListener(listener);
        } else
            listener.onDrawerOpened(getDrawerLayout());
    }

    public void setMenuGroupVisible(int group, boolean visible) {

        if (optionsMenu == null)
            return;

        optionsMenu.setGroupVisible(group, visible);
    }

    public void removeDrawerListener(androidx.drawerlayout.widget.DrawerLayout.DrawerListener listener) {
        getDrawerLayout().removeDrawerListener(listener);
    }

    @Override
    public void onBackPressed() {
        // On tablets the drawer is locked open, so back always goes to super.
        if (getDrawerLayout().isDrawerOpen(Gravity.START) && !DeviceUtils.isTablet(this))
            closeDrawerIfOpen();
        else
            super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar_menu, menu);
        // The menu is stored so that later calls to setMenuGroupVisible can reach it.
        this.optionsMenu = menu;

        // Only groups that the current mode needs are made visible here. Nothing is hidden, so the
        // groups keep whatever visibility the inflated resource gives them.
        if (this.navigationMode == ToolbarMode.BACK_BUTTON_AND_NOTES
                || this.navigationMode == ToolbarMode.MENU_AND_NOTES) {
            setMenuGroupVisible(R.id.new_note_icon_group, true);
        } else if (this.navigationMode == ToolbarMode.MENU_SEARCH) {
            setMenuGroupVisible(R.id.search_menu_group, true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The note item is only logged and then handled by the superclass, the same as the
            // default case.
            case R.id.new_note_item:
                Logger.info(TAG, "add note item clicked");
                return super.onOptionsItemSelected(item);

            case R.id.search_item:
                Logger.info(TAG, "Search item clicked");
                // An existing search fragment is reused if one is found by tag. Otherwise a new
                // one is built with the search title.
                Fragment fragment = findFragmentByTag(SearchFragment_.class.getSimpleName());
                if (fragment == null) {
                    SearchFragment_.SearchFragmentBuilder builder = SearchFragment_.builder();
                    builder.setTitle(getString(R.string.search));
                    fragment = builder.build();
                }
                // The whole back stack is cleared before search is shown, so the search screen is
                // added to an empty history.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                showFragment(fragment, true);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
