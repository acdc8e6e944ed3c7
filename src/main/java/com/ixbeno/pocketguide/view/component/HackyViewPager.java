/*
 * ViewPager whose touch interception catches IllegalArgumentException from the standard
 * implementation, logs it and reports the event as not intercepted.
 */
package com.ixbeno.pocketguide.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.ixbeno.pocketguide.utils.Logger;

public class HackyViewPager extends ViewPager {

    private static final String TAG = HackyViewPager.class.getCanonicalName();

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        try {
            return super.onInterceptTouchEvent(ev);

        } catch (IllegalArgumentException e) {
            Logger.errorWithThrowable(TAG, "", e);
            // Returning false leaves the event to the child views.
            return false;
        }
    }
}
