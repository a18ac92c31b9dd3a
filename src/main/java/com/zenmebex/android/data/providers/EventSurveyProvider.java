/*
 * Serves the events_surveys table of a gathering's database through content URIs, matching the
 * collection path as code 1 and a single-row path as code 2.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public final class EventSurveyProvider extends AbstractProvider {

    public static String AUTHORITY = "com.ifoa.gd.ifoaevents.EventSurveyProvider";

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/events_surveys");
    }

    public static UriMatcher URI_MATCHER;
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/events_surveys", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/events_surveys/#", 2);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    void notifyChange(int match, Uri uri) {
        // After the base notification, observers of the same gathering's event URI are also
        // notified, using the gathering id parsed from the changed URI.
        super.notifyChange(match, uri);

        getContentResolver().notifyChange(
            EventProvider.getContentUri(getGatheringId(uri)), null
        );
    }

    @Override
    String getPrimaryTableName() {
        return "events_surveys";
    }
}
