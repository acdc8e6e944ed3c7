/*
 * Callbacks a favourite row uses to ask its host to open or remove an item.
 */
package com.ixbeno.pocketguide.view.favourites;

import app.favourites.FavouriteItem;

public interface OnFavouriteItemClickListener {
    void onRemove(FavouriteItemView view, FavouriteItem item);
    void onOpen(FavouriteItemView view, FavouriteItem item);
}
