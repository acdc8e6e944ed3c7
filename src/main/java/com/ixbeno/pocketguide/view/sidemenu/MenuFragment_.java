package com.ixbeno.pocketguide.view.sidemenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.AppComponents;

import app.prefs.AppPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclass of MenuFragment that fills the fragment's view fields from the layout and its title
 * fields from the arguments bundle. Create instances through newBuilder.
 */
public final class MenuFragment_ extends MenuFragment
    implements j.a.a.e.a, j.a.a.e.b {


  private final j.a.a.e.c_2 viewNotifier = new j.a.a.e.c_2();
  private View rootView;

  public MenuFragment_() {
        Map<String, Object> arguments = new HashMap<String, Object>();
  }

  public static MenuFragmentBuilder newBuilder() {
    return new MenuFragmentBuilder();
  }

  /**
   * The steps run in a fixed order. appConfig and tracker are already assigned when
   * clearRealmCache and reloadMenuIfIdle run.
   */
  private void initFragment(Bundle savedInstanceState) {
    super.appConfig = new AppPreferences(r());
    j.a.a.e.c_2.b(this);
    readArguments();
    super.tracker = AppComponents.ReviewPromptFactory.create(r(), this);
    clearRealmCache();
    reloadMenuIfIdle();
  }

  /**
   * A null bundle or a missing key leaves title and showTitle at their current values. The bundle
   * key for showTitle is "putTitle".
   */
  private void readArguments() {
        Bundle args__ = w();
        if (args__!= null) {
      if (args__.containsKey("title")) {
            title = args__.getString("title");
      }
      if (args__.containsKey("putTitle")) {
            showTitle = args__.getBoolean("putTitle");
      }
    }
  }

  @Override
  public void L0(final View view, final Bundle savedInstanceState) {
    super.L0(view, savedInstanceState);
    viewNotifier.a(this);
  }

  @Override
  public <T extends View> T k(int id) {
    // Returns null while rootView is unset, that is, before q0 assigns it or after t0 clears it.
    return (rootView == null) ? null : ((T) rootView.findViewById(id));
  }

  @Override
  public void m0(final Bundle savedInstanceState) {
    // viewNotifier is swapped in around initFragment and super.m0, and the previous one is put
    // back afterwards, so nested calls leave the outer state unchanged.
    j.a.a.e.c_2 previousViewNotifier = j.a.a.e.c_2.c(viewNotifier);
    initFragment(savedInstanceState);
    super.m0(savedInstanceState);
    j.a.a.e.c_2.c(previousViewNotifier);
  }

  @Override
  public void n(j.a.a.e.a finder) {
        itemContainer = ((LinearLayout) finder.k(R.id.sidemenuPanel));
        scrollView = ((ScrollView) finder.k(R.id.scroll));
        ViewGroup view_mainPanel = ((ViewGroup) finder.k(R.id.mainPanel));
        progressStub = ((ViewStub) finder.k(R.id.progressStub));
        refreshContent();
  }

  @Override
  public View q0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; fragment_menu is inflated only when it returns
        // null.
        rootView = super.q0(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_menu, container, false);
    }
    return rootView;
  }

  @Override
  public void t0() {
    super.t0();
    // Clears the view references so they are not held past teardown. After this, k returns null.
    rootView = null;
    itemContainer = null;
    scrollView = null;
    progressStub = null;
  }

  public static class MenuFragmentBuilder
      extends j.a.a.c.c_2<MenuFragmentBuilder, MenuFragment> {

    @Override
    public MenuFragment a() {
      MenuFragment_ fragment_ = new MenuFragment_();
      fragment_.s1(a);
      return fragment_;
    }
  }
}
