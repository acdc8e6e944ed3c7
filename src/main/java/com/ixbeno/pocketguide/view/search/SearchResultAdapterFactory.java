package com.ixbeno.pocketguide.view.search;

import android.content.Context;

/**
 * Adapter subclass that holds an extra data object given at creation.
 */
public final class SearchResultAdapterFactory extends SearchResultAdapter {
  private Object data;

  private SearchResultAdapterFactory(Context context, Object data) {
    this.data = data;

    setup();
  }

  private void setup() {
  }

  /**
   * The constructor is private, so this is the only way to get an instance.
   */
  public static SearchResultAdapterFactory create(Context context, Object data) {
    return new SearchResultAdapterFactory(context, data);
  }
}
