/*
 * Subclass of GlossaryPageFragment that supplies its dependencies and views through
 * org.androidannotations. onCreate injects the review tracker, a GlossaryAdapterImpl and the
 * FormulaCache data source while this fragment registers with onViewChangedNotifier_. onCreateView
 * supplies the layout, and onViewCreated fires the notifier, so onViewChanged finds the
 * RecyclerView and calls refreshContent. onDestroyView clears the view references, and Builder
 * makes instances with an arguments bundle.
 */
package com.ixbeno.pocketguide.view.solutionfinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.glossary.FormulaCache;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.tracker.TrackerImpl;

public final class GlossaryPageFragment_ extends GlossaryPageFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
   private View rootView;

  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

  public GlossaryPageFragment_() {
  }

  public static GlossaryPageFragment_.Builder builder() {
    return new GlossaryPageFragment_.Builder();
  }

  private void injectDependencies(Bundle savedInstanceState) {
    // Registers with the notifier onCreate has just made current, so notifyViewChanged in
    // onViewCreated reaches onViewChanged.
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    // A missing bundle or key leaves title and showTitle at their existing values.
    readArguments();
    reviewPrompt = TrackerImpl.create(getActivity(), this);
    // Creating the adapter runs its loadData at once, before setDataSource hands the realm to this
    // fragment's data source.
    adapter = GlossaryAdapterImpl.create(getActivity(), this);
    setDataSource(FormulaCache.getInstance(getActivity()));
    ensureAnalytics();
  }

  private void readArguments() {
    Bundle args = getArguments();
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
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super.onViewCreated, so the view lookups happen once the base class has finished
    // with the new view.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView has stored a view and after onDestroyView has cleared it.
    return rootView == null ? null : this.rootView.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Dependencies are injected before super.onCreate runs, between the two replaceNotifier calls;
    // the value the first call returns is passed back afterwards.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
    recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
    // refreshContent is called only after recyclerView has been looked up in the new view.
    refreshContent();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view from the base class is used as is; otherwise the glossary layout is inflated without
    // attaching, since the fragment manager adds it to the container.
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
    rootView = inflater.inflate(R.layout.fragment_solution_finder_glossary, container, false);
}
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops view references so the destroyed view is not held; internalFindViewById returns null
    // from here on.
    this.rootView = null;
    this.recyclerView = null;
  }

  public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<GlossaryPageFragment_.Builder, GlossaryPageFragment> {
    public GlossaryPageFragment build() {
      GlossaryPageFragment_ fragment_ = new GlossaryPageFragment_();
      // Arguments are attached before the fragment is returned, so readArguments finds them in
      // onCreate.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
