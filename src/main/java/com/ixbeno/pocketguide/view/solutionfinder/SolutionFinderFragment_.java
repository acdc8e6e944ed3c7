package com.ixbeno.pocketguide.view.solutionfinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.tracker.TrackerImpl;

import java.util.HashMap;

/**
 * Concrete solution finder screen, built through builder(). Builder.title sets the "title"
 * argument that readArguments reads back.
 */
public final class SolutionFinderFragment_ extends SolutionFinderFragment implements j.a.a.e.a, j.a.a.e.b {
   private View rootView;

  private final j.a.a.e.c_2 scopeGuard_ = new j.a.a.e.c_2();

  public SolutionFinderFragment_() {
    new HashMap<>();
  }

  public static SolutionFinderFragment_.Builder builder() {
    return new SolutionFinderFragment_.Builder();
  }

  /**
   * No adapter or data source is injected here; the pager adapter is created in loadContent
   * instead.
   */
  private void injectDependencies(Bundle savedInstanceState) {
    j.a.a.e.c_2.b(this);
    readArguments();
    tracker = TrackerImpl.create(r(), this);
    clearRealmCache();
  }

  /**
   * Missing arguments or missing keys leave title and showTitle unchanged. The "putTitle" key
   * fills showTitle.
   */
  private void readArguments() {
    Bundle args = w();
    if (args != null) {
      if (args.containsKey("title")) {
  this.title = args.getString("title");
}
      if (args.containsKey("putTitle")) {
  this.showTitle = args.getBoolean("putTitle");
}
    }
  }

  @Override
  public void L0(View view, Bundle savedInstanceState) {
    super.L0(view, savedInstanceState);
    scopeGuard_.a(this);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T k(int id) {
    // Returns null before q0 has stored a view and after t0 has cleared it.
    return rootView == null ? null : (T)this.rootView.findViewById(id);
  }

  @Override
  public void m0(Bundle savedInstanceState) {
    // Dependencies are injected before super.m0 runs, between the two c calls; the value the first
    // call returns is passed back afterwards.
    j.a.a.e.c_2 previousScopeGuard_ = j.a.a.e.c_2.c(this.scopeGuard_);
    injectDependencies(savedInstanceState);
    super.m0(savedInstanceState);
    j.a.a.e.c_2.c(previousScopeGuard_);
  }

  @Override
  public void n(j.a.a.e.a hasViews) {
    // Both views must be assigned before refreshContent, because loadContent uses viewPager and
    // tabLayout.
    viewPager = (ViewPager) hasViews.k(R.id.viewPager);
    tabLayout = (TabLayout) hasViews.k(R.id.tabLayout);
    refreshContent();
  }

  @Override
  public View q0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout from super is kept if there is one. Otherwise the fragment's own layout is
    // inflated with attachToRoot false.
    this.rootView = super.q0(inflater, container, savedInstanceState);
    if (rootView == null) {
    rootView = inflater.inflate(R.layout.fragment_solution_finder_main, container, false);
}
    return rootView;
  }

  @Override
  public void t0() {
    // Drops view references after super.t0, so the destroyed view is not held.
    super.t0();
    this.rootView = null;
    this.viewPager = null;
    this.tabLayout = null;
  }

  public static class Builder extends j.a.a.c.c_2<SolutionFinderFragment_.Builder, SolutionFinderFragment> {
    public SolutionFinderFragment a() {
      SolutionFinderFragment_ eFragment_ = new SolutionFinderFragment_();
      eFragment_.s1(a);
      return eFragment_;
    }

    public SolutionFinderFragment_.Builder title(String title) {
      a.putString("title", title);
      return this;
    }
  }
}
