/*
 * Receives a clicked item together with its view and position.
 */
package com.ixbeno.pocketguide.view.base;

import android.view.View;

public interface ItemClickListener<T> {

    void onItemClick(T item, View v, int position);

}
