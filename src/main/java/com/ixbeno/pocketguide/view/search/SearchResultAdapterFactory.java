package com.ixbeno.pocketguide.view.search;

import android.content.Context;

/**
 * Adapter subclass that holds the owner object given at creation.
 */
public final class SearchResultAdapterFactory extends SearchResultAdapter {
  private Object owner;

  private SearchResultAdapterFactory(Context context, Object owner) {
    this.owner = owner;

    setup();
  }

  private void setup() {
  }

  /**
   * The constructor is private, so this is the only way to get an instance.
   */
  public static SearchResultAdapterFactory create(Context context, Object owner) {
    return new SearchResultAdapterFactory(context, owner);
  }
}
