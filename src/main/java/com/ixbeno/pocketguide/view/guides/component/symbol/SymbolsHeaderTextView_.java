/*
 * Builds a header text view that styles itself on construction and can be made in code through
 * create. Both constructors run init_, which calls applyStyle while the view's own notifier is
 * swapped in and then restores the previous one. No listener is registered here, so
 * onFinishInflate only marks the view inflated before passing to super.
 */
package com.ixbeno.pocketguide.view.guides.component.symbol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SymbolsHeaderTextView_ extends SymbolHeaderView implements HasViews {
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

public SymbolsHeaderTextView_(Context context) {
    super(context);
    init_();
  }

public SymbolsHeaderTextView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public static SymbolHeaderView create(Context context) {
    SymbolsHeaderTextView_ symbolHeaderView = new SymbolsHeaderTextView_(context);
    symbolHeaderView.onFinishInflate();
    return symbolHeaderView;
  }

  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // When the view is built by create it has no layout params yet, so applyStyle makes new
    // MarginLayoutParams with the top margin.
    applyStyle();
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    // The flag makes the notifier fire at most once per view.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  @SuppressWarnings({
    "unchecked",
    "TypeParameterUnusedInFormals"
  })
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
    // the result is used.
    return ((T)(findViewById(id)));
  }

}
