package com.ixbeno.pocketguide.view.toolbox.calculator;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.ixbeno.pocketguide.R;

import app.favourites.SharedFavouritesLoader;

public final class CalculatorListItemView_ extends CalculatorListItemView
    implements j.a.a.e.a, j.a.a.e.b
{

  private final j.a.a.e.c_2 notifier = new j.a.a.e.c_2();
  private boolean inflated = false;

  public CalculatorListItemView_(Context context) {
    super(context);
    init();
  }

  /**
   * Use this rather than the constructor. It runs the one-time inflation that creates the title
   * and checkbox, and bind needs both.
   */
  public static CalculatorListItemView build(Context context) {
    CalculatorListItemView_ instance = new CalculatorListItemView_(context);
    instance.onFinishInflate();
    return instance;
  }

  private void init() {
    j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(notifier);
    j.a.a.e.c_2.b(this);
    favouriteStore = SharedFavouritesLoader.getInstance(getContext());
    j.a.a.e.c_2.c(previousNotifier);
  }

  @Override
  public <T extends View> T k(int id) {
    return ((T) findViewById(id));
  }

  /**
   * Assigns views from the inflated layout. The listener saves on every check change, including
   * changes made by bind.
   */
  @Override
  public void n(j.a.a.e.a hasViews) {
    calculatorTitle = ((android.widget.TextView) hasViews.k(R.id.calculatorTitle));
    favouriteCheckbox = ((android.widget.CheckBox) hasViews.k(R.id.favouriteCheckbox));
    if (favouriteCheckbox!= null) {
      favouriteCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          CalculatorListItemView_.this.saveFavourite();
        }

      }
      );
    }
  }

  @Override
  public void onFinishInflate() {
    // The flag makes inflation and view assignment happen once, even if onFinishInflate is called
    // again.
    if (!inflated) {
      inflated = true;
      CalculatorListItemView_.inflate(getContext(), R.layout.calcualtors_list_item_view, this);
      notifier.a(this);
    }
    super.onFinishInflate();
  }

}
