package com.ixbeno.pocketguide.utils.r;

import android.content.Context;

public final class ReviewPromptFactory extends ReviewPrompt
{
	private Context context2;
	private Object owner;

	/**
	 * Private; instances come from create.
	 */
	private ReviewPromptFactory(Context context, Object owner)
	{
		this.context2 = context;
		this.owner = owner;
		initialize();
	}

	public static ReviewPromptFactory create(Context context, Object owner)
	{
		return new ReviewPromptFactory(context, owner);
	}

	private void initialize()
	{
		// Fills the inherited prefs and context fields, which ReviewPrompt needs before any of its
		// methods are called.
		prefs = new ReviewPreferences(context2);
		new app.prefs.AppPreferences(context2);
		context = this.context2;
	}

}
