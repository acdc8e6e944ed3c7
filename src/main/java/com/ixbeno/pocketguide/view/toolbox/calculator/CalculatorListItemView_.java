/*
 * A list row that inflates its own layout and wires its child views. The constructor registers the
 * view as a view-changed listener on a private notifier and resolves the shared favourites store.
 * build() then calls onFinishInflate, which inflates the layout once and notifies. That makes
 * onViewChanged look up the title and checkbox and hook the checkbox to saveFavourite.
 */
package com.ixbeno.pocketguide.view.toolbox.calculator;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.ixbeno.pocketguide.R;

import app.favourites.SharedFavouritesLoader;

public final class CalculatorListItemView_ extends CalculatorListItemView
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

  private final org.androidannotations.api.view.OnViewChangedNotifier notifier = new org.androidannotations.api.view.OnViewChangedNotifier();
  private boolean inflated = false;

  public CalculatorListItemView_(Context context) {
    super(context);
    init();
  }

  public static CalculatorListItemView build(Context context) {
    CalculatorListItemView_ instance = new CalculatorListItemView_(context);
    // A view built in code gets no framework onFinishInflate, so it is called here; without it,
    // calculatorTitle and favouriteCheckbox stay null and bind fails.
    instance.onFinishInflate();
    return instance;
  }

  private void init() {
    // The static notifier is swapped for this instance's notifier so registration lands on it,
    // then the previous notifier is restored.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(notifier);
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    favouriteStore = SharedFavouritesLoader.getInstance(getContext());
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
    calculatorTitle = ((android.widget.TextView) hasViews.internalFindViewById(R.id.calculatorTitle));
    favouriteCheckbox = ((android.widget.CheckBox) hasViews.internalFindViewById(R.id.favouriteCheckbox));
    if (favouriteCheckbox!= null) {
      favouriteCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          // Also fires when bind() calls setChecked with a value that differs from the current
          // state, so rebinding a recycled row writes that state through the store.
          CalculatorListItemView_.this.saveFavourite();
        }

      }
      );
    }
  }

  @Override
  public void onFinishInflate() {
    // The flag keeps the layout from being inflated into this view twice if the framework also
    // calls this method.
    if (!inflated) {
      inflated = true;
      CalculatorListItemView_.inflate(getContext(), R.layout.calcualtors_list_item_view, this);
      notifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

}
