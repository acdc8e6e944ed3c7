/*
 * Typed accessors over a shared-preferences file holding the review prompt's counters: app opens,
 * maybe-later answers and a stop-asking flag.
 */
package com.ixbeno.pocketguide.utils.r;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class ReviewPreferences extends SharedPreferencesHelper
{
	public ReviewPreferences(Context context)
	{
		// Mode 0 is the private mode; every accessor below works on this one file.
		super(context.getSharedPreferences("PopUpsPref",0));
	}

	public IntPrefField getAppOpensCount()
	{
		return intField("appOpensCount",0);
	}

	public IntPrefField getMaybeLaterCount()
	{
		return intField("maybeLaterCount",0);
	}

	public BooleanPrefField getStopAskingForReview()
	{
		return booleanField("stopAskingForReview",false);
	}

}
