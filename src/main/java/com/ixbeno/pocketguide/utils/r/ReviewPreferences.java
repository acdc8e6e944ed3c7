package com.ixbeno.pocketguide.utils.r;

import android.content.Context;

import j.a.a.d.b;
import j.a.a.d.c_2;
import j.a.a.d.f_2;

public final class ReviewPreferences extends f_2
{
	public ReviewPreferences(Context context)
	{
		// Values live in the "PopUpsPref" file, opened in mode 0 (MODE_PRIVATE).
		super(context.getSharedPreferences("PopUpsPref",0));
	}

	/**
	 * Defaults to 0 before the first app open is recorded.
	 */
	public c_2 getAppOpensCount()
	{
		return b("appOpensCount",0);
	}

	public c_2 getMaybeLaterCount()
	{
		return b("maybeLaterCount",0);
	}

	/**
	 * Defaults to false, so prompting is allowed until this is set.
	 */
	public b getStopAskingForReview()
	{
		return a("stopAskingForReview",false);
	}

}
