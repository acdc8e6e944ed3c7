package com.ixbeno.pocketguide.view.sidemenu;

import com.ixbeno.pocketguide.database.MenuItem;

/**
 * Callback for side-menu rows: told when a row is expanded or newly selected, and when a leaf row
 * is clicked.
 */
public interface MenuItemListener {
  void onItemExpanded(MenuItem menuItem);
  void onItemClicked(MenuItem menuItem);

}
