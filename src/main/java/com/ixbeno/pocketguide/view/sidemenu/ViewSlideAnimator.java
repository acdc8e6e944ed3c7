/*
 * Animates a view's height so it slides open or closed. collapseAnimated shrinks the view from its
 * measured height towards zero and then hides it. animateToHeight starts the view at height 1,
 * makes it visible and grows it to a target, restoring WRAP_CONTENT at the end when that was
 * requested. expand and expandAnimated first measure the view at its parent's width, so the
 * wrap-content target is known. Each step reports the current height to an optional
 * AnimationListener, and the duration in milliseconds equals the height in density-independent
 * pixels.
 */
package com.ixbeno.pocketguide.view.sidemenu;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ViewSlideAnimator {
    public static void collapse(View v) {
        collapseAnimated(v, null);
    }

    public static void collapseAnimated(final View v, final AnimationListener listener) {
        // Captured once, before the animation starts; a view that was never measured gives 0 here
        // and a zero-length animation.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // The final frame hides the view instead of setting its height to 0, so the
                    // layout param keeps its last in-progress value.
                    v.setVisibility(View.GONE);
                    if (listener != null) listener.onAnimationEnd(v);
                } else {
                    // Example: with initialHeight 300 and interpolatedTime 0.5, the reported
                    // height is 300 - 150 = 150.
                    if (listener != null)
                        listener.onAnimationProgress(
                                v, initialHeight - (int) (initialHeight * interpolatedTime)
                        );

                    v.getLayoutParams().height = initialHeight -
                            (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1df per ms
        a.setDuration((int)
                (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        // Clearing first stops any animation still running on v, for example an expand that has
        // not finished. Example duration: 300 px at density 2.0 gives 150 ms.
        v.clearAnimation();
        v.startAnimation(a);
    }

    public static void expand(View v) {

        // Measuring at the parent's exact width with an unspecified height gives the full content
        // height; v must have a View parent for the cast.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        expandToHeight(v, LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    public static void expandToHeight(View v, int height) {
        ViewSlideAnimator.animateToHeight(v, height, null);
    }

    public static void animateToHeight(final View v, int height, final AnimationListener listener) {
        final boolean isWrapContent = height == LinearLayout.LayoutParams.WRAP_CONTENT;

        if (isWrapContent) {
            height = v.getMeasuredHeight();
        }

        // The view is set to height 1 before it becomes visible, so it does not appear at full
        // height on the first frame.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);

        final int targetHeight = height;

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // settle on the final height (wrap content or targetHeight)
                    v.getLayoutParams().height = isWrapContent ?
                            LinearLayout.LayoutParams.WRAP_CONTENT : targetHeight;
                    if (listener != null) listener.onAnimationEnd(v);
                } else {
                    if (listener != null) listener.onAnimationProgress(
                            v, (int) (targetHeight * interpolatedTime)
                    );
                    // Example: a target of 400 at interpolatedTime 0.25 gives a height of 100.
                    v.getLayoutParams().height = (int) (targetHeight * interpolatedTime);
                }
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1df per ms
        a.setDuration((int)
                (height / v.getContext().getResources().getDisplayMetrics().density));
        v.clearAnimation();
        v.startAnimation(a);
    }

    public static void expandAnimated(final View v, AnimationListener listener) {
        // Same measuring step as expand, so the wrap-content target used by animateToHeight is
        // current.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        animateToHeight(v, LinearLayout.LayoutParams.WRAP_CONTENT, listener);
    }

    /**
     * Receives each intermediate height and one final end call; both are invoked from
     * applyTransformation while the animation runs.
     */
    public interface AnimationListener {
        public void onAnimationProgress(View view, int height);

        public void onAnimationEnd(View v);
    }
}
