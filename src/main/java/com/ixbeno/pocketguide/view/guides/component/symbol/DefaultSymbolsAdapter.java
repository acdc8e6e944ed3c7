/*
 * Creates a SymbolsAdapter and copies the given context into the inherited context field, which
 * createView uses to build each row view.
 */
package com.ixbeno.pocketguide.view.guides.component.symbol;

import android.content.Context;

public final class DefaultSymbolsAdapter extends SymbolsAdapter {

  private Context rootContext;

  private Object owner;

  private DefaultSymbolsAdapter(Context context, Object owner) {
    rootContext = context;
    this.owner = owner;
    initContext();
  }

  public static DefaultSymbolsAdapter create(Context context, Object owner) {
    return new DefaultSymbolsAdapter(context, owner);
  }

  private void initContext() {
    // Runs from the constructor, so context is set before the adapter can create any row.
    context = rootContext;
  }

}
