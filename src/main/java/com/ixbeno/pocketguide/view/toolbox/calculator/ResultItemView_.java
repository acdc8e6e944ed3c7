package com.ixbeno.pocketguide.view.toolbox.calculator;

import android.content.Context;
import android.view.View;

import com.ixbeno.pocketguide.R;

public final class ResultItemView_ extends ResultItemView
    implements j.a.a.e.a, j.a.a.e.b
{

  private final j.a.a.e.c_2 notifier = new j.a.a.e.c_2();
  private boolean inflated = false;

  public ResultItemView_(Context context) {
    super(context);
    init();
  }

  /**
   * Builds and inflates in one step, so the returned view's text fields are set and bind can be
   * called right away.
   */
  public static ResultItemView build(Context context) {
    ResultItemView_ instance = new ResultItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  private void init() {
    j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(notifier);
    j.a.a.e.c_2.b(this);
    j.a.a.e.c_2.c(previousNotifier);
  }

  @Override
  public <T extends View> T k(int id) {
    return ((T) findViewById(id));
  }

  @Override
  public void n(j.a.a.e.a hasViews) {
    calcOutput = ((android.widget.TextView) hasViews.k(R.id.calcOutput));
    calcOutputLabel = ((android.widget.TextView) hasViews.k(R.id.calcOutputLabel));
  }

  @Override
  public void onFinishInflate() {
    // The flag makes inflation and view assignment happen once, even if onFinishInflate is called
    // again.
    if (!inflated) {
      inflated = true;
      ResultItemView_.inflate(getContext(), R.layout.result_item_view, this);
      notifier.a(this);
    }
    super.onFinishInflate();
  }

}
