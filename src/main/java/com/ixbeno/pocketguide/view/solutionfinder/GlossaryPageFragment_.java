package com.ixbeno.pocketguide.view.solutionfinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.glossary.FormulaCache;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.tracker.TrackerImpl;

import java.util.HashMap;

/**
 * Concrete glossary page, built through builder(); it wires its dependencies and views around the
 * lifecycle calls of GlossaryPageFragment.
 */
public final class GlossaryPageFragment_ extends GlossaryPageFragment implements j.a.a.e.a, j.a.a.e.b {
   private View rootView;

  private final j.a.a.e.c_2 scopeGuard_ = new j.a.a.e.c_2();

  public GlossaryPageFragment_() {
    new HashMap<>();
  }

  public static GlossaryPageFragment_.Builder builder() {
    return new GlossaryPageFragment_.Builder();
  }

  /**
   * The adapter and the data source each get their own FormulaCache.getInstance result.
   * setDataSource also passes realm to the loader, so realm must be usable here.
   */
  private void injectDependencies(Bundle savedInstanceState) {
    j.a.a.e.c_2.b(this);
    readArguments();
    tracker = TrackerImpl.create(r(), this);
    adapter = GlossaryAdapterImpl.create(r(), this);
    setDataSource(FormulaCache.getInstance(r()));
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
    // recyclerView must be assigned before refreshContent, because loadContent uses it.
    recyclerView = (RecyclerView) hasViews.k(R.id.recyclerView);
    refreshContent();
  }

  @Override
  public View q0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout from super is kept if there is one. Otherwise the fragment's own layout is
    // inflated with attachToRoot false, leaving the container to attach it.
    this.rootView = super.q0(inflater, container, savedInstanceState);
    if (rootView == null) {
    rootView = inflater.inflate(R.layout.fragment_solution_finder_glossary, container, false);
}
    return rootView;
  }

  @Override
  public void t0() {
    super.t0();
    // Drops view references so the destroyed view is not held; k returns null from here on.
    this.rootView = null;
    this.recyclerView = null;
  }

  public static class Builder extends j.a.a.c.c_2<GlossaryPageFragment_.Builder, GlossaryPageFragment> {
    public GlossaryPageFragment a() {
      GlossaryPageFragment_ eFragment_ = new GlossaryPageFragment_();
      eFragment_.s1(a);
      return eFragment_;
    }
  }
}
