/*
 * Builds the glossary adapter through create: initialize sets dataSource to
 * FormulaCache.getInstance for the given context and stores the context before calling loadData,
 * the order GlossaryAdapter needs.
 */
package com.ixbeno.pocketguide.view.solutionfinder;

import android.content.Context;

import app.glossary.FormulaCache;

public final class GlossaryAdapterImpl extends GlossaryAdapter {
  private Context rootContext;
  private Object owner;

  private GlossaryAdapterImpl(Context rootContext, Object owner) {
    this.rootContext = rootContext;
    this.owner = owner;
    initialize();
  }

  public static GlossaryAdapterImpl create(Context context, Object owner) {
    return new GlossaryAdapterImpl(context, owner);
  }

  private void initialize() {
    this.dataSource = FormulaCache.getInstance(rootContext);
    this.context = rootContext;
    loadData();
  }
}
