/*
 * Callback that MathJaxWebView fires after MathJax finishes typesetting a formula.
 */
package com.ixbeno.pocketguide.view.component;

public interface RenderListener {
    void onRendered();
}
