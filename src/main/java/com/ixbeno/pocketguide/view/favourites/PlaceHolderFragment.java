/*
 * Shows its message string in a text view; both message and messageView must be set before
 * loadContent runs.
 */
package com.ixbeno.pocketguide.view.favourites;

import com.ixbeno.pocketguide.base.BaseFragment;
import com.ixbeno.pocketguide.view.component.FontTextView;

/**
 * Page placeholder fragment.
 *
 */
public class PlaceHolderFragment extends BaseFragment {
    FontTextView messageView;
    String message;

    @Override
    public void loadContent() {
        messageView.setText(message);
    }
}
