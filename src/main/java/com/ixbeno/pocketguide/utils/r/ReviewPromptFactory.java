/*
 * Builds ready-to-use review prompts. create runs the private constructor, which stores the
 * context and then calls initialize to set the inherited prefs and context fields, so both are set
 * before any prompt method runs.
 */
package com.ixbeno.pocketguide.utils.r;

import android.content.Context;

public final class ReviewPromptFactory extends ReviewPrompt
{
	private Context creatorContext;
	private Object owner;

	private ReviewPromptFactory(Context context, Object owner)
	{
		this.creatorContext = context;
		this.owner = owner;
		initialize();
	}

	public static ReviewPromptFactory create(Context context, Object owner)
	{
		return new ReviewPromptFactory(context, owner);
	}

	private void initialize()
	{
		prefs = new ReviewPreferences(creatorContext);
		new app.prefs.AppPreferences(creatorContext);
		context = this.creatorContext;
	}

}
