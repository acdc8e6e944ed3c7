/*
 * Defines two calls. recordAppOpen needs only a Context, while maybeShowPrompt takes a
 * BaseFragmentActivity. ComponentsProvider hands out the instances.
 */
package com.ixbeno.pocketguide.utils.components;

import android.content.Context;

import com.ixbeno.pocketguide.base.BaseFragmentActivity;

/**
 * The rate-the-app prompt as the application and the fragments see it: the application counts
 * app opens, each fragment asks for the prompt when it resumes.
 */
public interface Components {
    void recordAppOpen(Context context);

    void maybeShowPrompt(BaseFragmentActivity activity);
}
