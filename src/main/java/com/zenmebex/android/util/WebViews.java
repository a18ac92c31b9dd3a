/*
 * Static helper that puts an HTML string into a WebView looked up by id.
 */
package com.zenmebex.android.util;

import android.app.Activity;
import android.webkit.WebView;

public final class WebViews {

    /** Loads html into the activity's WebView viewId. */
    public static void displayContent(Activity activity, int viewId, String html) {
        WebView webView = activity.findViewById(viewId);
        // If the activity has no view with viewId, webView is null and this call throws.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
