/*
 * Runs the side menu: builds one row per top-level section from the MenuItem root, shows a
 * progress panel with a retry button while content downloads or updates, and opens the fragment
 * for a tapped entry. loadContent marks the menu visible, then either shows progress or calls
 * loadMenuData, which loads the root and builds rows once the keyboard is hidden. populateMenu,
 * showProgress and the selection helpers share menuItemViews and rootMenuItem, and rows are
 * rebuilt from scratch each time. A Realm is held from onCreateView until onDestroyView.
 */
package com.ixbeno.pocketguide.view.sidemenu;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.BaseFragment;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.MenuItem;
import com.ixbeno.pocketguide.database.UserPreference;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.utils.VisibilityListener;
import com.ixbeno.pocketguide.view.about.AboutFragment;
import com.ixbeno.pocketguide.view.about.AboutFragment_;
import com.ixbeno.pocketguide.view.dashboard.DashboardFragment_;
import com.ixbeno.pocketguide.view.favourites.FavouritesPageFragment_;
import com.ixbeno.pocketguide.view.feedback.FeedbackFragment_;
import com.ixbeno.pocketguide.view.guides.menu.GuidesMenuFragment_;
import com.ixbeno.pocketguide.view.notes.NotesFragment_;
import com.ixbeno.pocketguide.view.solutionfinder.SolutionFinderFragment_;
import com.ixbeno.pocketguide.view.toolbox.calculator.CalculatorsListFragment_;
import com.ixbeno.pocketguide.view.toolbox.datatypes.ToolboxFragment;
import com.ixbeno.pocketguide.view.toolbox.datatypes.ToolboxFragment_;

import app.prefs.AppPreferences;
import app.container.MenuSection;

import androidx.drawerlayout.widget.DrawerLayout.SimpleDrawerListener;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends BaseFragment implements MenuItemListener {
	ScrollView scrollView;

	LinearLayout itemContainer;

	ViewStub progressStub;

	Realm realm;

	AppPreferences appConfig;

	/**
	 * These progress widgets stay null until showProgress first inflates progressStub.
	 */
	private ViewGroup progressContainer;
	private ProgressBar progressBar;
	private Button tryAgainButton;
	private TextView progressStatusText;
	/**
	 * Null until loadMenu runs, and null again after showProgress; populateMenu builds nothing
	 * while it is null.
	 */
	private MenuItem rootMenuItem;

	/**
	 * Top-level rows in display order, searched by findMenuView and cleared along with the
	 * container on each rebuild.
	 */
	private List<SectionMenuView> menuItemViews = new ArrayList<>();
	/**
	 * True from loadContent until onDestroy, so a keyboard callback that arrives after destruction
	 * builds nothing.
	 */
	private boolean menuVisible;

	/**
	 * Rebuilds only when the first download is done, no update is running, the fragment is added,
	 * the menu is visible and the root is loaded. If any check fails, the current views are left
	 * untouched.
	 */
	private void populateMenu() {
		if (!appConfig.getFirstContentDownloadComplete().get()) {
			return;
		}

		if (mainActivity != null && mainActivity.isUpdating()) {
			return;
		}

		if (!isAdded()) {
			return;
		}

		if (!menuVisible) {
			return;
		}

		if (rootMenuItem == null) {
			return;
		}

		scrollView.setVisibility(View.VISIBLE);
		if (progressContainer != null) {
			progressContainer.setVisibility(View.GONE);
		}

		menuItemViews.clear();
		itemContainer.removeAllViews();

		for (MenuItem menuItem : rootMenuItem.getChildren()) {
			// hide restricted sections from users without premium access
			MenuSection menuSection = MenuSection.fromId(menuItem.getId());
			if (menuSection != null) {
				if (menuSection.calculatorSection && !UserPreference.getUserPreference().getHasPremiumAccess()) {
					continue;
				}
			}

			SectionMenuView menuItemView = InflatedSectionMenuView.create(getActivity());
			menuItemView.bind(scrollView, menuItem, this);
			menuItemView.setOnClickListener((view) -> menuItemView.onItemClick());
			menuItemViews.add(menuItemView);

			itemContainer.addView(menuItemView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		// The first built row starts selected.
		menuItemViews.get(0).setSelection(true);
	}

	private void retryLoad(final View view) {
		if (mainActivity != null) {
			mainActivity.startUpdate();
		}
	}

	private void clearSelection() {
		// clear selection
		for (final SectionMenuView sectionMenuView: menuItemViews) {
			sectionMenuView.setSelection(false);
			sectionMenuView.collapseAll();
		}
	}

	/**
	 * Walks from menu up through its parents and expands each matching view that is not already
	 * expanded, so the path down to the item is open. For an item C under B under A, the views of
	 * C, B and A are expanded in that order. A null menu does nothing.
	 */
	private void deselectMenuTree(final MenuItem menu) {
		MenuItem menuItem = menu;

		do {
			if (menuItem != null) {
				SideMenuExpandable expandableView = findMenuView(menuItem);
				if (expandableView != null && !expandableView.isExpanded()) {
					expandableView.expand(null);
				}
				menuItem = menuItem.getParent();
			}
		} while (menuItem != null);
	}

	/**
	 * Checks each top-level row's own id before searching its children, and returns the first hit
	 * in row order or null when no id matches.
	 */
	private SideMenuExpandable findMenuView(final MenuItem menuItem) {
		for (final SectionMenuView topLevelMenuView : menuItemViews) {
			if (menuItem.getId().equals(topLevelMenuView.getMenuItem().getId())) {
				return topLevelMenuView;
			}

			SideMenuExpandable child = topLevelMenuView.findChild(menuItem);
			if (child != null) {
				return child;
			}
		}

		return null;
	}

	private BaseFragment findFragmentByTag(String tag) {
		// A fragment found under the tag is cast to BaseFragment without a check.
		Fragment fragment = viewHost.getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment != null) {
			return (BaseFragment) fragment;
		} else {
			return null;
		}
	}

	private void loadMenu() {
		rootMenuItem = MenuItem.menu;
	}

	/**
	 * TABLES, GRAPHS and DIAGRAMS share one ToolboxFragment_ instance found under the same tag; an
	 * existing one is switched to the new section id and title instead of being rebuilt.
	 */
	private BaseFragment getToolboxFragment(final MenuSection menuSection, final String title) {
		BaseFragment fragment = findFragmentByTag(ToolboxFragment_.class.getSimpleName());

		if (fragment == null) {
			ToolboxFragment_.ToolboxFragmentBuilder builder = ToolboxFragment_.builder();
			builder.withToolboxId(menuSection.id);
			builder.withTitle(title);
			fragment = builder.build();
		} else {
			ToolboxFragment toolboxFragment = (ToolboxFragment) fragment;
			toolboxFragment.setToolboxType(menuSection.id);
			toolboxFragment.updateTitle(title);
		}

		return fragment;
	}

	//----------------------------------------------------------------------------------------------

	private void showProgress() {
		// Clearing rootMenuItem keeps populateMenu from rebuilding the menu until loadMenu runs
		// again.
		scrollView.setVisibility(View.GONE);
		menuItemViews.clear();
		itemContainer.removeAllViews();
		rootMenuItem = null;

		// A ViewStub can be inflated only once, so its views are looked up on the first call and
		// reused after that.
		if (progressContainer == null) {
			View inflated = progressStub.inflate();
			progressContainer = inflated.findViewById(R.id.progressContainer);
			progressBar = progressContainer.findViewById(R.id.progressBar);
			tryAgainButton = progressContainer.findViewById(R.id.tryAgainButton);
			progressStatusText = progressContainer.findViewById(R.id.progressStatusTV);
		}

		// Every call resets the panel to the downloading state and hides the retry button.
		progressStatusText.setText(R.string.downloading_data_msg);
		progressBar.setVisibility(View.VISIBLE);
		tryAgainButton.setVisibility(View.GONE);
		tryAgainButton.setOnClickListener(view -> retryLoad(view));
	}

	/**
	 * Switches the progress panel to the failure text and shows the retry button, but only while
	 * the panel is visible. Returns whether it did so, leaving callers to report the failure
	 * another way when it returns false.
	 */
	public boolean tryShowUpdateFailure() {
		if (progressContainer != null && progressContainer.getVisibility() == View.VISIBLE) {
			progressStatusText.setText(R.string.data_update_failure_popup_title);
			progressBar.setVisibility(View.GONE);
			tryAgainButton.setVisibility(View.VISIBLE);

			return true;
		} else {
			return false;
		}
	}

	public void loadMenuData() {
		// the menu is populated once the keyboard has been hidden
		loadMenu();

		// When hideKeyboard returns false, no callback will come, so the menu is built at once.
		// Otherwise it is built only when the result reports the keyboard hidden, and any other
		// result code leaves it unbuilt.
		if (!hideKeyboard(new ResultReceiver(new Handler()) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				super.onReceiveResult(resultCode, resultData);

				if (resultCode == InputMethodManager.RESULT_HIDDEN || resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN) {
					populateMenu();
				}
			}
		})) {
			populateMenu();
		}
	}

	public void showLoading() {
		showProgress();
	}

	@Override
	public void loadContent() {
		// Set first so that populateMenu's visibility check passes on either path.
		menuVisible = true;

		boolean isCompleted = appConfig.getFirstContentDownloadComplete().get();
		if (!isCompleted || (mainActivity != null && mainActivity.isUpdating())) {
			showProgress();
		} else {
			loadMenuData();
		}
	}

	//----------------------------------------------------------------------------------------------

	@Override
	public void onItemExpanded(MenuItem menuItem) {
		// clear selection
		clearSelection();
	}


	@Override
	public void onItemClicked(MenuItem item) {
		String title;
		boolean isPage = false;
		BaseFragment targetFragment = null;
		title = item.getTitle();
		String strConstId = item.getId();
		viewHost.closeDrawerIfOpen();
		MenuSection menuSection = MenuSection.fromId(strConstId);

		// A child of About with no section of its own opens AboutFragment and passes its own id as
		// the section id, so all About sub-entries share one fragment.
		if (menuSection == null && item.getParent() != null) {
			String parentId = item.getParent().getId();

			if (parentId.equals(MenuSection.ABOUT.id)) {
				// fall through to MenuSection.ABOUT
				menuSection = MenuSection.ABOUT;
			}
		}

		if (menuSection == null) {
			logWarning("null constId");
			return;
		} else {
			switch (menuSection) {
				case DASHBOARD:
					targetFragment = findFragmentByTag(DashboardFragment_.class.getSimpleName());

					if (targetFragment == null) {
						DashboardFragment_.Builder dashBuilder = DashboardFragment_.builder();
						dashBuilder.withTitle(title);
						targetFragment = dashBuilder.build();
					} else {
						// A reused fragment only receives the new title.
						targetFragment.title = title;
					}

					break;
				case NOTES:
					targetFragment = findFragmentByTag(NotesFragment_.class.getSimpleName());
					isPage = true;

					if (targetFragment == null) {
						NotesFragment_.NotesFragmentBuilder builder = NotesFragment_.builder();
						builder.title(title);
						targetFragment = builder.build();
					} else {
						targetFragment.title = title;
					}
					break;
				case FAVOURITES:
					targetFragment = findFragmentByTag(FavouritesPageFragment_.class.getSimpleName());
					isPage = true;

					if (targetFragment == null) {
						FavouritesPageFragment_.FavouritesPageFragmentBuilder builder = FavouritesPageFragment_.newBuilder();
						builder.withTitle(title);
						targetFragment = builder.build();
					} else {
						targetFragment.title = title;
					}
					break;
				case GUIDES:
					targetFragment = findFragmentByTag(GuidesMenuFragment_.class.getSimpleName());
					isPage = true;

					if (targetFragment == null) {
						GuidesMenuFragment_.Builder guidesMenuBuilder = GuidesMenuFragment_.builder();
						guidesMenuBuilder.withTitle(title);
						targetFragment = guidesMenuBuilder.build();
					} else {
						targetFragment.title = title;
					}
					break;
				case CALCULATORS:
					targetFragment = findFragmentByTag(CalculatorsListFragment_.class.getSimpleName());
					isPage = true;

					if (targetFragment == null) {
						CalculatorsListFragment_.Builder builder = CalculatorsListFragment_.builder();
						builder.title(title);
						targetFragment = builder.build();
					} else {
						targetFragment.title = title;
					}
					break;
				case TABLES:
					targetFragment = getToolboxFragment(MenuSection.TABLES, title);
					isPage = true;
					break;
				case GRAPHS:
					targetFragment = getToolboxFragment(MenuSection.GRAPHS, title);
					isPage = true;
					break;
				case DIAGRAMS:
					targetFragment = getToolboxFragment(MenuSection.DIAGRAMS, title);
					isPage = true;
					break;
				case SOLUTION_FINDER:
					targetFragment = findFragmentByTag(SolutionFinderFragment_.class.getSimpleName());

					if (targetFragment == null) {
						SolutionFinderFragment_.Builder builder = SolutionFinderFragment_.builder();
						builder.title(title);
						targetFragment = builder.build();
					} else {
						targetFragment.title = title;
					}
					break;
				case ABOUT:
					targetFragment = findFragmentByTag(AboutFragment_.class.getSimpleName());

					if (targetFragment == null) {
						AboutFragment_.FragmentBuilder builder = AboutFragment_.createBuilder();
						builder.withSectionId(strConstId);
						builder.withTitle(title);
						targetFragment = builder.build();
					} else {
						AboutFragment aboutFragment = (AboutFragment) targetFragment;

						aboutFragment.withTitle(title);
						aboutFragment.updateSection(strConstId);
					}
					break;
				case FEEDBACK:
					targetFragment = findFragmentByTag(FeedbackFragment_.class.getSimpleName());

					if (targetFragment == null) {
						FeedbackFragment_.FeedbackFragmentBuilder_ builder = FeedbackFragment_.builder();
						builder.setTitle(title);
						targetFragment = builder.build();
					}
					break;
				default:
					Logger.error(tag, item.getParent().getId() + " was not handled");
					targetFragment = null;
					break;
			}
		}

		if (targetFragment != null) {
			if (DeviceUtils.isTablet(getContext())) {
				// On tablets the hosting activity must implement VisibilityListener; otherwise
				// nothing is shown.
				if (!(getActivity() instanceof VisibilityListener)) {
					logDebug("Wrong activity");
					return;
				}

				VisibilityListener activity = (VisibilityListener) getActivity();
				if (isPage) {
					activity.onFragmentVisibility(targetFragment, false);
					targetFragment.onMenuSelected();
					activity.onStateChanged(true);
				} else {
					// Non-page sections pass an empty Fragment to onFragmentVisibility and are
					// shown through viewHost instead.
					activity.onFragmentVisibility(new Fragment(), false);
					viewHost.showFragment(targetFragment, false);
					activity.onVisibilityChanged(true);
				}
			} else {
				// A drawer pick starts a new back stack, so no entry of the previous section can
				// re-add a fragment that this pick reuses.
				viewHost.resetAndShowFragment(targetFragment, false);
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
	               final ViewGroup container,
	               final Bundle savedInstanceState) {
		// This realm is closed in onDestroyView.
		realm = Realm.getInstance(PocketGuideApp.getMainConfig());

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Only reassigns the root; the rows change only on a later populateMenu.
	 */
	void reloadMenuIfIdle() {
		if (mainActivity != null && !mainActivity.isUpdating()) {
			loadMenu();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		menuVisible = false;
	}

	public void refreshMenuItem(final MenuItem menuItem) {
		SideMenuExpandable menuView = findMenuView(menuItem);
		if (menuView == null) {
			return;
		}

		// Only SubMenuView entries are activated; other matches and unknown items are ignored.
		if (menuView instanceof SubMenuView) {
			((SubMenuView) menuView).activate();
		}
	}

	@Override
	public void onDestroyView() {
		// Rows are dropped before the view goes away, and the Realm opened in onCreateView is
		// closed after the superclass call.
		menuItemViews.clear();

		super.onDestroyView();
		realm.close();
	}

	/**
	 * Opens the fragment of the given entry as if it had been clicked in the menu.
	 */
	public void selectItem(final MenuItem menuItem) {
		onItemClicked(menuItem);
	}

	public void deselectOnScrollEnd(final MenuItem clickedItem) {
		if (viewHost == null) {
			return;
		}

		// The listener removes itself on the first open so it fires only once. It then deselects
		// every row, calls collapseAll on each, and expands the path to clickedItem.
		viewHost.openDrawer(new SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				viewHost.removeDrawerListener(this);

				clearSelection();

				deselectMenuTree(clickedItem);
			}
		});
	}
}
