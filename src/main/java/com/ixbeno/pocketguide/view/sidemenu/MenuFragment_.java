package com.ixbeno.pocketguide.view.sidemenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.AppComponents;

import app.prefs.AppPreferences;

/**
 * Subclass of MenuFragment that fills the fragment's view fields from the layout and its title
 * fields from the arguments bundle. Create instances through newBuilder.
 */
public final class MenuFragment_ extends MenuFragment
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {


  private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();
  private View rootView;

  public MenuFragment_() {
  }

  public static MenuFragmentBuilder newBuilder() {
    return new MenuFragmentBuilder();
  }

  /**
   * The steps run in a fixed order. appConfig and reviewPrompt are already assigned when
   * ensureAnalytics and reloadMenuIfIdle run.
   */
  private void initFragment(Bundle savedInstanceState) {
    super.appConfig = new AppPreferences(getActivity());
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    readArguments();
    super.reviewPrompt = AppComponents.ReviewPromptFactory.create(getActivity(), this);
    ensureAnalytics();
    reloadMenuIfIdle();
  }

  /**
   * A null bundle or a missing key leaves title and showTitle at their current values. The bundle
   * key for showTitle is "putTitle".
   */
  private void readArguments() {
        Bundle args_ = getArguments();
        if (args_!= null) {
      if (args_.containsKey("title")) {
            title = args_.getString("title");
      }
      if (args_.containsKey("putTitle")) {
            showTitle = args_.getBoolean("putTitle");
      }
    }
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewNotifier.notifyViewChanged(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null while rootView is unset, that is, before onCreateView assigns it or after
    // onDestroyView clears it.
    return (rootView == null) ? null : rootView.findViewById(id);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // viewNotifier is swapped in around initFragment and super.onCreate, and the previous one is put
    // back afterwards, so nested calls leave the outer state unchanged.
    org.androidannotations.api.view.OnViewChangedNotifier previousViewNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
    initFragment(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewNotifier);
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        itemContainer = finder.internalFindViewById(R.id.sidemenuPanel);
        scrollView = finder.internalFindViewById(R.id.scroll);
        ViewGroup view_mainPanel = finder.internalFindViewById(R.id.mainPanel);
        progressStub = finder.internalFindViewById(R.id.progressStub);
        refreshContent();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; fragment_menu is inflated only when it returns
        // null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_menu, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the view references so they are not held past teardown. After this,
    // internalFindViewById returns null.
    rootView = null;
    itemContainer = null;
    scrollView = null;
    progressStub = null;
  }

  public static class MenuFragmentBuilder
      extends org.androidannotations.api.builder.FragmentBuilder<MenuFragmentBuilder, MenuFragment> {

    @Override
    public MenuFragment build() {
      MenuFragment_ fragment_ = new MenuFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
