/*
 * Builds the calculator list adapter from a context. Construction immediately wires in the shared
 * calculator repository and loads its items, so an adapter returned by create() already holds its
 * list.
 */
package com.ixbeno.pocketguide.view.toolbox.calculator;

import android.content.Context;

import app.calculator.model.SharedCalculatorRepository;

public final class CalculatorListAdapter_ extends CalculatorListAdapter {

  private Object source;
  private Context context;

  private CalculatorListAdapter_(Context context, Object source) {
    this.context = context;
    this.source = source;
    init_();
  }

  public static CalculatorListAdapter_ create(Context context, Object source) {
    return new CalculatorListAdapter_(context, source);
  }

  private void init_() {
    // The repository must be set before loadCalculators, which reads it.
    repository = SharedCalculatorRepository.getInstance(context);
    loadCalculators();
  }

}
