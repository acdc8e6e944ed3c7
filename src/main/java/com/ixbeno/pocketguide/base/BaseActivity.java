/*
 * Base activity that tags error log entries with the canonical class name of the running subclass.
 */
package com.ixbeno.pocketguide.base;

import androidx.appcompat.app.AppCompatActivity;
import com.ixbeno.pocketguide.utils.Logger;

public abstract class BaseActivity extends AppCompatActivity {
    protected String className = this.getClass().getCanonicalName();

    protected void logError(String text) {
        Logger.error(className, text);
    }
}
