/*
 * Shared base for the app's fragments. It caches its host activity under each host type that
 * activity implements, then routes navigation requests through those references. onAttach fills
 * the host fields and onDetach clears them, so each helper checks its field for null and logs or
 * does nothing when the host lacks that type. On tablets only, opening a guide or calculator first
 * shows the matching side menu and selects an entry in it, then asks the BaseFragmentActivity host
 * to show the content fragment. A guide item is handed on by storing it in
 * SectionItemLoaderSingleton before its section's guide list is opened.
 */
package com.ixbeno.pocketguide.base;

import android.content.Context;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.database.MenuItem;
import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.guides.GuideMenu;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.utils.VisibilityListener;
import com.ixbeno.pocketguide.utils.components.Components;
import com.ixbeno.pocketguide.view.DrawerActivity;
import com.ixbeno.pocketguide.view.base.NavigationActivity;
import com.ixbeno.pocketguide.view.guides.GuidesFragment;
import com.ixbeno.pocketguide.view.guides.GuidesFragment_;
import com.ixbeno.pocketguide.view.guides.menu.GuidesMenuFragment_;
import com.ixbeno.pocketguide.view.sidemenu.MenuFragment;
import com.ixbeno.pocketguide.view.toolbox.calculator.CalculatorFragment_;
import com.ixbeno.pocketguide.view.toolbox.calculator.CalculatorsListFragment_;

import app.container.MenuSection;
import app.guide.items.SectionItemLoaderSingleton;
import app.sync.task.SyncCallback;

public abstract class BaseFragment extends Fragment {

    /**
     * One activity can fill several of these fields at once, because bindHosts sets each one
     * through its own instanceof check.
     */
    protected NavigationActivity viewHost;
    protected BaseActivity activity;
    protected BaseFragmentActivity fragmentHost;
    protected DrawerActivity mainActivity;
    protected VisibilityListener sideMenuHost;
    protected Components reviewPrompt;
    public String title;
    public boolean showTitle = true;
    /**
     * Uses the runtime subclass's canonical name, which is null for anonymous or local subclasses.
     */
    protected String tag = this.getClass().getCanonicalName();
    protected final String TAG = tag;

    public abstract void loadContent();

    /**
     * Calls loadContent first and then sets the title again, but only when a title is set and
     * showTitle allows it. Without a NavigationActivity host, setTitle does nothing.
     */
    protected void refreshContent() {
        loadContent();
        if (title != null && showTitle) {
            setTitle(title);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts are bound here and cleared in onDetach, so calls made before attach or after
        // detach take the no-host paths.
        bindHosts();
    }

    protected void bindHosts() {
        if (getActivity() instanceof BaseActivity) {
            activity = (BaseActivity) getActivity();
        }
        if (getActivity() instanceof BaseFragmentActivity) {
            fragmentHost = (BaseFragmentActivity) getActivity();
        }
        if (getActivity() instanceof NavigationActivity) {
            viewHost = (NavigationActivity) getActivity();
        }
        if (getActivity() instanceof DrawerActivity) {
            mainActivity = (DrawerActivity) getActivity();
        }
        if (getActivity() instanceof VisibilityListener) {
            sideMenuHost = (VisibilityListener) getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        clearHosts();
    }

    protected void clearHosts() {
        activity = null;
        fragmentHost = null;
        viewHost = null;
        mainActivity = null;
        sideMenuHost = null;
    }

    protected void logDebug(String text) {
        Logger.error(tag, text);
    }

    protected void logInfo(String text) {
        Logger.info(tag, text);
    }

    protected void logWarning(String text) {
        Logger.warn(tag, text);
    }

    /**
     * The added false is passed on as noScroll, so the side menu is not told to deselect when
     * scrolling ends.
     */
    protected void openGuideItem(RealmBaseGuideItem item, boolean clearBackStack) {
        openGuideItem(item, clearBackStack, false);
    }

    /**
     * Goes through openGuide(id) and openGuide(id, true), so the back stack is cleared and
     * noScroll is false.
     */
    protected void openSection(Section section) {
        openGuide(section.getId());
    }

    protected void showTitleRes(int res) {
        setTitle(getString(res));
    }

    /**
     * Empty hook for subclasses.
     */
    public void onMenuSelected() {
    }

    protected void setTitle(String title) {
        if (viewHost != null) {
            viewHost.setToolbarTitle(title);
        }
    }

    protected void openGuideItem(RealmBaseGuideItem item) {
        openGuideItem(item, true);
    }

    protected void openCalculator(String id) {
        openCalculator(id, false);
    }

    protected void openCalculator(String id, boolean deselectOnScrollEnd) {
        // On tablets the calculators side menu is shown first; on every device the calculator is
        // then opened with the calculators string as its title.
        if (DeviceUtils.isTablet(getContext())) {
            showMenu(MenuSection.CALCULATORS, id, deselectOnScrollEnd);
        }
        openCalculator(id, getString(R.string.calculators));
    }

    protected void openGuide(String id, boolean clearBackStack) {
        openGuide(id, clearBackStack, false);
    }

    /**
     * Empty by default. showGuidesMenu calls this on the guides menu fragment with the parent and
     * child GuideMenu ids.
     */
    public void selectGuideItem(String itemId, String subItemId) {
    }

    protected MenuFragment getSideMenu() {
        if (viewHost == null) {
            return null;
        }
        return viewHost.getMenuFragment();
    }

    /**
     * Returns true only when the host is a DrawerActivity. Otherwise it logs, returns false and
     * keeps no reference to the listener.
     */
    protected boolean registerUpdateListener(SyncCallback listener) {
        if (mainActivity != null) {
            mainActivity.setUpdateListener(listener);
            return true;
        }
        Logger.error(tag, "con not register updateListner, not child of MainActivity");
        return false;
    }

    protected boolean unregisterUpdateListener() {
        if (mainActivity != null) {
            mainActivity.clearUpdateListener();
            return true;
        }
        Logger.error(tag, "con not unregiset updateListner not child of MainActivity");
        return false;
    }

    protected void ensureAnalytics() {
        // Called only for its effect: getAnalytics creates the FirebaseAnalytics instance if none
        // is set. The returned value is dropped.
        PocketGuideApp.getInstance().getAnalytics();
    }

    protected boolean hideKeyboard(ResultReceiver resultReceiver) {
        // A NavigationActivity host handles this itself, and its result is returned unchanged.
        if (viewHost != null) {
            return viewHost.hideKeyboard(resultReceiver);
        }
        // getActivity() can be null when the fragment is not added, so this check must come before
        // the focus lookup.
        if (!isAdded()) {
            return false;
        }
        View v = getActivity().getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so the method
        // reports false.
        if (v != null) {
            return ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getWindowToken(), 0, resultReceiver);
        }
        return false;
    }

    protected void hideKeyboard() {
        hideKeyboard(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // fragmentHost is null when the activity is not a BaseFragmentActivity.
        reviewPrompt.maybeShowPrompt(fragmentHost);
    }

    protected void openGuide(String id) {
        openGuide(id, true);
    }

    /**
     * Passed to the NavigationActivity host by setToolbarMode.
     */
    public enum ToolbarMode {
        MENU,
        MENU_SEARCH,
        BACK_BUTTON,
        BACK_BUTTON_AND_NOTES,
        MENU_AND_NOTES
    }

    /**
     * Does nothing unless the GUIDES MenuItem exists and the host is both a BaseFragmentActivity
     * and a VisibilityListener. Here id is a section id, not a GuideMenu id.
     */
    private void showGuidesMenu(String id) {
        MenuItem item = MenuItem.findById(MenuSection.GUIDES.id);
        if (item == null) {
            Logger.error(tag, "NULL MenuItem");
            return;
        }
        BaseFragment menuContent;
        if (fragmentHost != null && sideMenuHost != null) {
            // Reuses a menu fragment that is already in the manager, matched by the simple class
            // name that showFragmentInContainer uses as its tag.
            menuContent = (BaseFragment) fragmentHost.findFragmentByTag(GuidesMenuFragment_.class.getSimpleName());
            if (menuContent == null) {
                menuContent = GuidesMenuFragment_.builder()
                        .withTitle(item.getTitle())
                        .withPutTitle(false)
                        .build();
            }
            // The menu is shown and opened before the GuideMenu lookups, so it stays open even
            // when a lookup below fails and nothing gets selected.
            sideMenuHost.onFragmentVisibility(menuContent, false);
            sideMenuHost.onStateChanged(true);

            // Two lookups: the child menu is found from the section id, then its parent from the
            // child's id. Both ids are needed to select the entry.
            GuideMenu childMenu = GuideMenu.findBySectionId(id);
            if (childMenu == null) {
                Logger.error(tag, "NULL GuideMenu child");
                return;
            }
            GuideMenu parentMenu = GuideMenu.findByChildItemId(childMenu.getId());
            if (parentMenu == null) {
                Logger.error(tag, "NULL GuideMenu parent");
                return;
            }
            menuContent.selectGuideItem(parentMenu.getId(), childMenu.getId());
        }
    }

    /**
     * Same show-and-open steps as the guides menu, but no entry is selected, so the calculator id
     * plays no part here.
     */
    private void showCalculatorsMenu() {
        MenuItem item = MenuItem.findById(MenuSection.CALCULATORS.id);
        if (item == null) {
            Logger.error(tag, "NULL calculator MenuItem");
            return;
        }
        BaseFragment menuContent;
        if (fragmentHost != null && sideMenuHost != null) {
            menuContent = (BaseFragment) fragmentHost.findFragmentByTag(CalculatorsListFragment_.class.getSimpleName());
            if (menuContent == null) {
                menuContent = CalculatorsListFragment_.builder()
                        .title(item.getTitle())
                        .putTitle(false)
                        .build();
            }
            sideMenuHost.onFragmentVisibility(menuContent, false);
            sideMenuHost.onStateChanged(true);
        }
    }

    protected void showMenu(MenuSection section, String id, boolean noScroll) {
        // With noScroll set, the side menu is asked to deselect this section's MenuItem once
        // scrolling ends. This happens before the menu is shown.
        if (noScroll && getSideMenu() != null) {
            getSideMenu().deselectOnScrollEnd(MenuItem.findById(section.id));
        }
        switch (section) {
            case GUIDES:
                showGuidesMenu(id);
                break;
            case CALCULATORS:
                showCalculatorsMenu();
                break;
            // Only GUIDES and CALCULATORS have side menus. Any other section throws, so callers
            // must pass one of those two.
            default:
                throw new UnsupportedOperationException("Not supported menu");
        }
    }

    protected void openGuide(String id, boolean clearBackStack, boolean noScroll) {
        // On a tablet the guides side menu is shown and synced first. The guide list itself opens
        // on every device, titled with the guides string.
        if (DeviceUtils.isTablet(getContext())) {
            showMenu(MenuSection.GUIDES, id, noScroll);
        }
        openGuideList(id, getString(R.string.guides), clearBackStack);
    }

    protected void setToolbarMode(ToolbarMode mode) {
        // Does nothing without a NavigationActivity host.
        if (viewHost != null) {
            viewHost.setNavigationMode(mode);
        }
    }

    protected void openGuideSearch(RealmBaseGuideItem item, String title) {
        // Stores the item in the shared loader, then opens its section's list with the caller's
        // title and a cleared back stack. No side menu is shown here, even on tablets.
        SectionItemLoaderSingleton.getInstance(getContext())
                .setSelectedItem(item);

        openGuideList(item.getGuideItem().getSection().getId(), title, true);
    }

    protected void openGuideItem(RealmBaseGuideItem item, boolean clearBackStack, boolean closeMenu) {
        // The selected item is stored before its section is opened. The section id comes from the
        // chain item, guide item, section.
        SectionItemLoaderSingleton.getInstance(getContext())
                .setSelectedItem(item);

        openGuide(item.getGuideItem().getSection().getId(), clearBackStack, closeMenu);
    }

    protected void openSection(Section section, boolean clearBackStack, boolean closeMenu) {
        openGuide(section.getId(), clearBackStack, closeMenu);
    }

    protected void openCalculator(String id, String title) {
        // Each call builds a new CalculatorFragment and adds it to the back stack.
        BaseFragmentActivity parent = fragmentHost;
        if (parent != null) {
            parent.showFragment(CalculatorFragment_.builder()
                    .calculatorId(id)
                    .title(title)
                    .build(), true);
        } else {
            Logger.error(tag, this.getClass().getSimpleName() + " don't have BaseFragmentActivity as parent");
        }
    }

    protected void openGuideList(String id, String title, boolean clearBackStack) {
        BaseFragmentActivity parent = fragmentHost;
        if (parent != null) {
            // Any fragment stored under this tag is assumed to be a GuidesFragment.
            GuidesFragment fragment = (GuidesFragment) parent.findFragmentByTag(GuidesFragment_.class.getSimpleName());
            if (fragment == null) {
                fragment = GuidesFragment_.builder()
                        .setSectionId(id)
                        .setTitle(title)
                        .build();
            } else {
                // An existing list is pointed at the new section in place. If it is already added,
                // showFragmentInContainer returns without a transaction, so this call is what
                // updates it.
                fragment.loadSection(id);
            }
            boolean addToBackStack = true;
            // When isVisible() is true, no back stack entry is added and clearBackStack has no effect.
            if (fragment.isVisible()) {
                addToBackStack = false;
            } else {
                if (clearBackStack) {
                    // popBackStack removes only the top entry, and does so asynchronously, before
                    // the replace below adds a new back stack entry.
                    parent.getSupportFragmentManager().popBackStack();
                }
            }
            parent.showFragment(fragment, addToBackStack);
        } else {
            Logger.error(tag, this.getClass().getSimpleName() + " don't have BaseFragmentActivity as parent");
        }
    }
}
