/*
 * Serves each gathering's events table. Only the static URI builder, the matcher and the table
 * name live here; all queries and writes come from AbstractProvider. The matcher is built once
 * when the class loads, and # matches digits only, so a non-numeric gathering or row segment does
 * not match.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public class EventProvider extends AbstractProvider {

    public static String AUTHORITY = "com.ifoa.gd.ifoaevents.EventProvider";

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/events");
    }

    public static UriMatcher URI_MATCHER;
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/events", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/events/#", 2);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "events";
    }
}
