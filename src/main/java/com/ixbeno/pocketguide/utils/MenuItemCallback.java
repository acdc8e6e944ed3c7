/*
 * Receives the MenuItem chosen in a menu.
 */
package com.ixbeno.pocketguide.utils;

import com.ixbeno.pocketguide.database.MenuItem;

public interface MenuItemCallback {
    void onMenuItemSelected(MenuItem menuItem);
}
