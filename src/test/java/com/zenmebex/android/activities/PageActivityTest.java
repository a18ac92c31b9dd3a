/*
 * Drives PageActivity under Robolectric against the real providers. start stores gathering 7 as
 * active, adds feature 12 labelled Welcome and a page belonging to feature 13, launches the screen
 * for feature 12, and waits for the analytics log line that marks the end of loading. Each test
 * then checks what the page WebView received: the body with design styles prepended, or nothing
 * when feature 12 has no page.
 */
package com.zenmebex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.zenmebex.android.R;
import com.zenmebex.android.data.providers.FeatureProvider;
import com.zenmebex.android.data.providers.PageProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PageActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void insert(Uri uri, String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            // Values go in as strings; INTEGER column affinity stores "12" as the number 12.
            values.put(pairs[i], pairs[i + 1]);
        }
        app.getContentResolver().insert(uri, values);
    }

    /** Starts the screen of feature 12 in gathering 7, with a page row of feature 13 beside it. */
    private ShadowWebView start() throws InterruptedException {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("active_gathering_id", 7L).commit();
        insert(FeatureProvider.getContentUri(7L), "_id", "12", "label", "Welcome");
        // A page of a different feature, so the test fails if the activity shows any page other
        // than feature 12's.
        insert(PageProvider.getContentUri(7L), "feature_id", "13", "body", "<p>Other</p>");
        Intent intent = new Intent(app, PageActivity.class).putExtra("feature_id", 12L);
        // setup() takes the activity through create, start, resume and visible.
        PageActivity activity = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
        // The loader queries on a background thread; the view is tracked once it has finished.
        for (int i = 0; i < 250 && ShadowLog.getLogsForTag("Analytics").isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Welcome", activity.getTitle());
        // Exactly one page view, so the view is not tracked more than once.
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").size());
        // The path combines the active gathering 7 with feature id 12.
        assertEquals("pageview screen=pages/show title=Welcome path=/apps/2234/gatherings/7/pages/12",
                ShadowLog.getLogsForTag("Analytics").get(0).msg);
        return shadowOf((WebView) activity.findViewById(R.id.page_body));
    }

    @Test
    public void showsTheStyledPageBodyOfTheFeature() throws InterruptedException {
        // Inserted before start, so the body is already stored when the loader queries.
        insert(PageProvider.getContentUri(7L), "feature_id", "12", "body", "<p>Hello</p>");

        assertEquals("<style>body{color:#212121;background-color:#FFFFFF}a{color:#1565C0}</style><p>Hello</p>",
                start().getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void featureWithoutPageLeavesTheBodyAndStillTracks() throws InterruptedException {
        // Null means loadDataWithBaseURL was never called: with no page the WebView is left
        // untouched, yet start still saw the title and one page view.
        assertNull(start().getLastLoadDataWithBaseURL());
    }
}
