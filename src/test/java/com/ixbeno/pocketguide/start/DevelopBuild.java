/*
 * Replaces DeviceUtils' two build flags with stubs that return true, so any test configured with
 * this shadow runs as a develop build that shows errors as dialogs.
 */
package com.ixbeno.pocketguide.start;

import com.ixbeno.pocketguide.utils.DeviceUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The test build's flags (is_develop_mode, show_error_as_dialog) in place of the release values. */
@Implements(DeviceUtils.class)
public class DevelopBuild {
    @Implementation
    protected static boolean isDevelopMode() {
        return true;
    }

    @Implementation
    protected static boolean showErrorAsDialog() {
        return true;
    }
}
