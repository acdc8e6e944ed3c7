/*
 * Implements both AnimationListener callbacks as no-ops, for callers that must pass a listener but
 * want no events.
 */
package com.ixbeno.pocketguide.view.sidemenu;

import android.view.View;

public class EmptyAnimationListener implements ViewSlideAnimator.AnimationListener {
    @Override
    public void onAnimationEnd(View v) {
    }

    @Override
    public void onAnimationProgress(View v, int height) {
    }
}
