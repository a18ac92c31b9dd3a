/*
 * Stand-in for the outside analytics service, which cannot be reached here: it writes each page
 * view it gets to the log, under the tag "Analytics".
 */
package analytics;

import android.util.Log;

public final class Tracker {

    public static void sendPageView(String screen, String title, String path) {
        Log.i("Analytics", "pageview screen=" + screen + " title=" + title + " path=" + path);
    }
}
