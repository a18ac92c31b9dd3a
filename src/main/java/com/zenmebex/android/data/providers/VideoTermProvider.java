/*
 * Serves the videos_terms table of a gathering's database. Only the collection URI is matched, as
 * code 1, so single-row paths get no match.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public class VideoTermProvider extends AbstractProvider {

    public static String AUTHORITY = "com.ifoa.gd.ifoaevents.VideoTermProvider";

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/videos_terms");
    }

    public static UriMatcher URI_MATCHER;
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/videos_terms", 1);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    void notifyChange(int match, Uri uri) {
        // After the base notification, watchers of the same gathering's video URI are notified
        // too, with the gathering id parsed from the changed URI.
        super.notifyChange(match, uri);

        getContentResolver().notifyChange(
            VideoProvider.getContentUri(getGatheringId(uri)), null
        );
    }

    @Override
    String getPrimaryTableName() {
        return "videos_terms";
    }
}
