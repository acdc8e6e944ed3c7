package com.ixbeno.pocketguide.view.sidemenu;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbeno.pocketguide.R;

import j.a.a.e.a;
import j.a.a.e.b;
import j.a.a.e.c_2;

/**
 * Inflates submenu_item_view into itself and resolves the text colours during construction.
 */
public final class InflatedSubMenuView extends SubMenuView
    implements a, b {
  private final c_2 viewNotifier = new c_2();
  private boolean inflated = false;

  public InflatedSubMenuView(Context context) {
    super(context);
    initialize();
  }

  private void initialize() {
    c_2 previousViewNotifier = c_2.c(viewNotifier);
    c_2.b(this);
    // Colours are resolved once, here. applyTextColor only switches between these two values.
    selectedTextColor = c.g.d.a.c(getContext(), R.color.colorPrimary);
    unselectedTextColor = c.g.d.a.c(getContext(), R.color.dark);
    c_2.c(previousViewNotifier);
  }

  public static SubMenuView create(final Context context) {
    InflatedSubMenuView inflatedSubMenuView = new InflatedSubMenuView(context);
    // The view is built in code, so onFinishInflate is called by hand. The inflated flag stops a
    // second inflation.
    inflatedSubMenuView.onFinishInflate();
    return inflatedSubMenuView;
  }

  @Override
  public <T extends View> T k(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void n(a finder) {
        titleView = (TextView) finder.k(R.id.title);
        expandIcon = (ImageView) finder.k(R.id.subsectionExpander);
        subPanel = (LinearLayout) finder.k(R.id.subPanel);
  }

  @Override
  public void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      LinearLayout.inflate(getContext(), R.layout.submenu_item_view, this);
      viewNotifier.a(this);
    }
    super.onFinishInflate();
  }

  /**
   * Hands the scroll to j.a.a.b.d as a Runnable with a 0L delay instead of calling super inline.
   */
  @Override void scrollToChild(final View parentView, final View view) {
    j.a.a.b
        .d(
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
