package com.ixbeno.pocketguide.view.guides.component.symbol;

import android.content.Context;

/**
 * Supplies the context that SymbolsAdapter needs in order to build row views.
 */
public final class DefaultSymbolsAdapter extends SymbolsAdapter {

  private Context rootContext;

  private Object data;

  private DefaultSymbolsAdapter(Context context, Object object) {
    rootContext = context;
    data = object;
    // context must be assigned here, before any row view can be created.
    initContext();
  }

  public static DefaultSymbolsAdapter create(Context context, Object object) {
    return new DefaultSymbolsAdapter(context, object);
  }

  private void initContext() {
    context = rootContext;
  }

}
