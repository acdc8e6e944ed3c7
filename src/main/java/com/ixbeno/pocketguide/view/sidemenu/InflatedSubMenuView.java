/*
 * Builds a ready-to-use SubMenuView in the same way. The constructor registers this view with a
 * private notifier, and create calls onFinishInflate to inflate submenu_item_view once and resolve
 * titleView, expandIcon and subPanel in onViewChanged. The constructor also loads the selected and
 * unselected text colours that applyTextColor switches between. bind must come after create, since
 * it writes to these fields.
 */
package com.ixbeno.pocketguide.view.sidemenu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixbeno.pocketguide.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InflatedSubMenuView extends SubMenuView
    implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
  /**
   * True once submenu_item_view has been inflated, so repeated onFinishInflate calls do not add
   * the layout twice.
   */
  private boolean inflated = false;

  public InflatedSubMenuView(Context context) {
    super(context);
    initialize();
  }

  private void initialize() {
    OnViewChangedNotifier previousViewNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The colours are read from resources at construction, so they are set before any bind or
    // applyTextColor call can use them.
    selectedTextColor = androidx.core.content.ContextCompat.getColor(getContext(), R.color.colorPrimary);
    unselectedTextColor = androidx.core.content.ContextCompat.getColor(getContext(), R.color.dark);
    OnViewChangedNotifier.replaceNotifier(previousViewNotifier);
  }

  public static SubMenuView create(final Context context) {
    InflatedSubMenuView inflatedSubMenuView = new InflatedSubMenuView(context);
    inflatedSubMenuView.onFinishInflate();
    return inflatedSubMenuView;
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
        // In this layout the expander arrow is held in expandIcon, which SubMenuView rotates on
        // expand and collapse.
        titleView = finder.internalFindViewById(R.id.title);
        expandIcon = finder.internalFindViewById(R.id.subsectionExpander);
        subPanel = finder.internalFindViewById(R.id.subPanel);
  }

  @Override
  public void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      LinearLayout.inflate(getContext(), R.layout.submenu_item_view, this);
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
                InflatedSubMenuView.super.scrollToChild(parentView, view);
              }
            },
            0L);
  }
}
