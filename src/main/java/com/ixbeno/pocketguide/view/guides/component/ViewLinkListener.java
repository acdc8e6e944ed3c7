/*
 * Callback that receives the clicked view and its link string.
 */
package com.ixbeno.pocketguide.view.guides.component;

import android.view.View;

public interface ViewLinkListener {
    void onLinkClicked(View view, String link);
}
