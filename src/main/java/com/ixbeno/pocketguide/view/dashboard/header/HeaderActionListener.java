/*
 * Receives the HeaderAction of each header button click from DashboardHeader.
 */
package com.ixbeno.pocketguide.view.dashboard.header;

import androidx.annotation.NonNull;

public interface HeaderActionListener {
	void onAction(@NonNull HeaderAction action);
}
