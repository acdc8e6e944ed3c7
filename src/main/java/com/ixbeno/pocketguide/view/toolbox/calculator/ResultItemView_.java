/*
 * A result row that inflates result_item_view into itself and then looks up the output and label
 * text views. The constructor registers the view with a private notifier. build() calls
 * onFinishInflate, which inflates once and notifies, so onViewChanged assigns both fields before
 * build() returns.
 */
package com.ixbeno.pocketguide.view.toolbox.calculator;

import android.content.Context;
import android.view.View;

import com.ixbeno.pocketguide.R;

public final class ResultItemView_ extends ResultItemView
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

  private final org.androidannotations.api.view.OnViewChangedNotifier notifier = new org.androidannotations.api.view.OnViewChangedNotifier();
  private boolean inflated = false;

  public ResultItemView_(Context context) {
    super(context);
    init();
  }

  public static ResultItemView build(Context context) {
    ResultItemView_ instance = new ResultItemView_(context);
    // Views created in code get no framework onFinishInflate, so it is called here; without it,
    // calcOutput and calcOutputLabel stay null and bind fails.
    instance.onFinishInflate();
    return instance;
  }

  private void init() {
    // Registration goes to this instance's notifier while it is swapped in, and the previous
    // static notifier is restored afterwards.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(notifier);
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
    calcOutput = ((android.widget.TextView) hasViews.internalFindViewById(R.id.calcOutput));
    calcOutputLabel = ((android.widget.TextView) hasViews.internalFindViewById(R.id.calcOutputLabel));
  }

  @Override
  public void onFinishInflate() {
    // Guards against inflating the layout a second time if the framework also calls this method.
    if (!inflated) {
      inflated = true;
      ResultItemView_.inflate(getContext(), R.layout.result_item_view, this);
      notifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

}
