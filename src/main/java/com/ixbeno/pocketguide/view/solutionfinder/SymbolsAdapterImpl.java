/*
 * Builds the symbol adapter through create: initialize sets dataSource to SymbolCache.getInstance
 * for the given context and stores the context before calling loadData, which needs both.
 */
package com.ixbeno.pocketguide.view.solutionfinder;

import android.content.Context;

import app.glossary.SymbolCache;

public final class SymbolsAdapterImpl extends SymbolsAdapter {
  private Context rootContext;
  private Object owner;

  private SymbolsAdapterImpl(Context rootContext, Object owner) {
    this.rootContext = rootContext;
    this.owner = owner;
    initialize();
  }

  public static SymbolsAdapterImpl create(Context context, Object owner) {
    return new SymbolsAdapterImpl(context, owner);
  }

  private void initialize() {
    this.dataSource = SymbolCache.getInstance(rootContext);
    this.context = rootContext;
    loadData();
  }
}
