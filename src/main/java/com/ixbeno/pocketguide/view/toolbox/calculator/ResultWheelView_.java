package com.ixbeno.pocketguide.view.toolbox.calculator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The inflated flag limits the notifier step in onFinishInflate to the first call.
 */
public final class ResultWheelView_ extends ResultWheelView
    implements j.a.a.e.a
{

  private final j.a.a.e.c_2 notifier = new j.a.a.e.c_2();
  private boolean inflated = false;

  public ResultWheelView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(notifier);
    resetSelectedLineOffset();
    j.a.a.e.c_2.c(previousNotifier);
  }

  /**
   * Returns findViewById(id) with an unchecked cast to the caller's type.
   */
  @Override
  public <T extends View> T k(int id) {
    return ((T) findViewById(id));
  }

  @Override
  public void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      notifier.a(this);
    }
    super.onFinishInflate();
  }

}
