/*
 * Callbacks reporting fragment visibility, overall visibility changes and add/remove state
 * changes.
 */
package com.ixbeno.pocketguide.utils;

import androidx.fragment.app.Fragment;

public interface VisibilityListener {
	void onFragmentVisibility(Fragment fragment, boolean visible);
	void onVisibilityChanged(boolean visible);
	void onStateChanged(boolean add);
}
