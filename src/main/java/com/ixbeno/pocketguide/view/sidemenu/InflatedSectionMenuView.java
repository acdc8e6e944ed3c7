/*
 * Builds a ready-to-use SectionMenuView. The constructor registers this view with its own
 * OnViewChangedNotifier. create then calls onFinishInflate, which inflates item_menu_view into
 * this view once and notifies the notifier, so onViewChanged fills titleView, expandIcon,
 * expandArrow and subPanel. Those fields stay null until that happens, so instances should come
 * from create before bind is called. scrollToChild is routed through UiThreadExecutor rather than
 * run inline.
 */
package com.ixbeno.pocketguide.view.sidemenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixbeno.pocketguide.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates item_menu_view into itself and resolves the view fields in onViewChanged.
 */
public final class InflatedSectionMenuView extends SectionMenuView
    implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
  /**
   * Guards onFinishInflate so the layout is inflated and the fields are resolved only once, even
   * if onFinishInflate is called again.
   */
  private boolean inflated = false;

  public InflatedSectionMenuView(Context context) {
    super(context);
    initialize();
  }

  /**
   * Preferred factory: a directly constructed instance keeps its child views uninflated and its
   * fields null until onFinishInflate runs.
   */
  public static SectionMenuView create(final Context context) {
    InflatedSectionMenuView inflatedSectionMenuView = new InflatedSectionMenuView(context);
    inflatedSectionMenuView.onFinishInflate();
    return inflatedSectionMenuView;
  }

  private void initialize() {
    // viewNotifier is swapped in around OnViewChangedNotifier.registerOnViewChangedListener(this),
    // and the previous value is restored afterwards.
    OnViewChangedNotifier previousViewNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousViewNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
        titleView = finder.internalFindViewById(R.id.sectionTitle);
        expandIcon = finder.internalFindViewById(R.id.sectionIcon);
        expandArrow = finder.internalFindViewById(R.id.subsectionExpander);
        subPanel = finder.internalFindViewById(R.id.subPanel);
        ViewGroup view_centerPanel = finder.internalFindViewById(R.id.centerPanel);
  }

  @Override
  public void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      // Inflating with this view as root attaches the layout's views as its children, so
      // findViewById in internalFindViewById can reach them.
      LinearLayout.inflate(getContext(), R.layout.item_menu_view, this);
      viewNotifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  /**
   * Hands the scroll to UiThreadExecutor.runTask as a Runnable with a 0L delay instead of calling super inline.
   */
  @Override void scrollToChild(final View parentView, final View view) {
    org.androidannotations.api.UiThreadExecutor
        .runTask(
            "",
            new Runnable() {
              @Override
              public void run() {
                InflatedSectionMenuView.super.scrollToChild(parentView, view);
              }
            },
            0L);
  }
}
