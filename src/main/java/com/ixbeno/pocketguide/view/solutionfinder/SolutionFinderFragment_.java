/*
 * Subclass of SolutionFinderFragment that wires its views through org.androidannotations. onCreate
 * reads the arguments and creates the review tracker while this fragment registers with
 * onViewChangedNotifier_. onCreateView supplies the main layout, and onViewCreated fires the
 * notifier so onViewChanged finds the pager and tab views and calls refreshContent. onDestroyView
 * clears those references, and Builder makes instances whose title argument readArguments later
 * reads.
 */
package com.ixbeno.pocketguide.view.solutionfinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.tracker.TrackerImpl;

public final class SolutionFinderFragment_ extends SolutionFinderFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
   private View rootView;

  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

  public SolutionFinderFragment_() {
  }

  public static SolutionFinderFragment_.Builder builder() {
    return new SolutionFinderFragment_.Builder();
  }

  private void injectDependencies(Bundle savedInstanceState) {
    // Registers with the notifier made current in onCreate, so the later notifyViewChanged reaches
    // onViewChanged.
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    // A missing bundle or key leaves title and showTitle as they were.
    readArguments();
    reviewPrompt = TrackerImpl.create(getActivity(), this);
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
    // Fires after the base class has handled the new view, triggering the lookups in
    // onViewChanged.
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
    viewPager = hasViews.internalFindViewById(R.id.viewPager);
    tabLayout = hasViews.internalFindViewById(R.id.tabLayout);
    // Both views are looked up before refreshContent is called.
    refreshContent();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base class may supply the view; only when it returns null is the main layout inflated,
    // unattached, for the fragment manager to add.
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
    rootView = inflater.inflate(R.layout.fragment_solution_finder_main, container, false);
}
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Drops view references after super.onDestroyView, so the destroyed view is not held.
    super.onDestroyView();
    this.rootView = null;
    this.viewPager = null;
    this.tabLayout = null;
  }

  public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<SolutionFinderFragment_.Builder, SolutionFinderFragment> {
    public SolutionFinderFragment build() {
      SolutionFinderFragment_ fragment_ = new SolutionFinderFragment_();
      // Arguments are attached before return so onCreate can read them.
      fragment_.setArguments(args);
      return fragment_;
    }

    /**
     * Stores the value under "title", the key readArguments copies into the title field.
     */
    public SolutionFinderFragment_.Builder title(String title) {
      args.putString("title", title);
      return this;
    }
  }
}
