package com.ixbeno.pocketguide.view.sidemenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbeno.pocketguide.R;

import j.a.a.e.a;
import j.a.a.e.b;
import j.a.a.e.c_2;

/**
 * Inflates item_menu_view into itself and resolves the view fields through n.
 */
public final class InflatedSectionMenuView extends SectionMenuView
    implements a, b {
  private final c_2 viewNotifier = new c_2();
  private boolean inflated = false;

  public InflatedSectionMenuView(Context context) {
    super(context);
    initialize();
  }

  public static SectionMenuView create(final Context context) {
    InflatedSectionMenuView inflatedSectionMenuView = new InflatedSectionMenuView(context);
    // The view is built in code, so onFinishInflate is called by hand here. The inflated flag
    // keeps later calls from inflating twice.
    inflatedSectionMenuView.onFinishInflate();
    return inflatedSectionMenuView;
  }

  private void initialize() {
    // viewNotifier is swapped in around c_2.b(this), and the previous value is restored
    // afterwards.
    c_2 previousViewNotifier = c_2.c(viewNotifier);
    c_2.b(this);
    c_2.c(previousViewNotifier);
  }

  @Override
  public <T extends View> T k(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void n(a finder) {
        titleView = (TextView) finder.k(R.id.sectionTitle);
        expandIcon = (ImageView) finder.k(R.id.sectionIcon);
        expandArrow = (ImageView) finder.k(R.id.subsectionExpander);
        subPanel = (LinearLayout) finder.k(R.id.subPanel);
        ViewGroup view_centerPanel = (ViewGroup) finder.k(R.id.centerPanel);
  }

  @Override
  public void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      LinearLayout.inflate(getContext(), R.layout.item_menu_view, this);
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
                InflatedSectionMenuView.super.scrollToChild(parentView, view);
              }
            },
            0L);
  }
}
