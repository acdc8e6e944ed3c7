package com.ixbeno.pocketguide.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
	/**
     * recursively calculates the left offset of the given view within an ancestral ViewGroup.
     *
     * @param view the view to calculate the offset of
     * @param ancestor the ViewGroup to calculate the offset to
     * @return the offset
     */
	public static int getLeftOffset(View view, ViewGroup ancestor) {
		// Sums getLeft of the view and each parent up to, but not including, the ancestor; if the
		// ancestor is never reached, the sum runs up to the root.
		if (view.getParent() == null || view.getParent() == ancestor)
			return view.getLeft();
		else
			return view.getLeft() + getLeftOffset((View) view.getParent(), ancestor);

	}
	
	/**
     * recursively calculates the right offset of the given view within an ancestral ViewGroup.
     *
	 * @param view the view to calculate the offset of
     * @param ancestor the ViewGroup to calculate the offset to
     * @return the offset
     */
	public static int getRightOffset(View view, ViewGroup ancestor) {
		// The view's own right edge plus the left offset of its parent.
		if (view.getParent() == null || view.getParent() == ancestor)
			return view.getRight();
		else
			return view.getRight() + getLeftOffset((View) view.getParent(), ancestor);

	}
}
