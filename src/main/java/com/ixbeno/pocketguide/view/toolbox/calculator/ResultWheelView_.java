/*
 * A ResultWheelView built from XML through its two-argument constructor. During construction its
 * own notifier is active while resetSelectedLineOffset runs. onFinishInflate then notifies that
 * notifier once. No layout is inflated and no view-changed listener is registered here.
 */
package com.ixbeno.pocketguide.view.toolbox.calculator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class ResultWheelView_ extends ResultWheelView
    implements org.androidannotations.api.view.HasViews
{

  private final org.androidannotations.api.view.OnViewChangedNotifier notifier = new org.androidannotations.api.view.OnViewChangedNotifier();
  private boolean inflated = false;

  public ResultWheelView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    // This instance's notifier stays active only while resetSelectedLineOffset runs, then the
    // previous one is restored.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(notifier);
    resetSelectedLineOffset();
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  /**
   * Returns findViewById(id) as the caller's type.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onFinishInflate() {
    // The flag limits the notification to the first call, even if onFinishInflate runs again.
    if (!inflated) {
      inflated = true;
      notifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

}
