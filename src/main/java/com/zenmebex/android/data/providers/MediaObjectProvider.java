/*
 * Serves the media_objects table per gathering through content URIs and turns inserts into
 * upserts. A single insert calls the base replace and notifies only on a positive id, returning
 * null otherwise. bulkInsert runs all rows through one InsertHelper inside one transaction, so
 * either every row is written or none is.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.SQLException;
import android.net.Uri;
import android.support.annotation.NonNull;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

public class MediaObjectProvider extends AbstractProvider {

    public static String AUTHORITY = "com.ifoa.gd.ifoaevents.MediaObjectProvider";

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/media_objects");
    }

    public static Uri getContentUri(long gatheringId, long id) {
        return ContentUris.withAppendedId(getContentUri(gatheringId), id);
    }

    public static UriMatcher URI_MATCHER;
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects/#", 2);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        int match = getUriMatcher().match(uri);
        long insertedId = replace(match, uri, values);
        // Row ids start at 1, so 0 or -1 means nothing was written, and then no URI or
        // notification is produced.
        return insertedId > 0 ? notifyInserted(match, uri, insertedId) : null;
    }

    @Override
    int bulkInsert(int match, Uri uri, ContentValues[] values) {
        switch (match) {
            case 1: {
                SQLiteDatabase db = getDatabase(getGatheringId(uri));
                DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, getPrimaryTableName());

                // The transaction wraps the loop so that one failed row rolls back the rows
                // already replaced.
                db.beginTransaction();
                int numInserted;
                try {
                    for (ContentValues value : values) {
                        // InsertHelper.replace returns -1 on failure. Throwing here skips
                        // setTransactionSuccessful, so endTransaction rolls the batch back.
                        if (inserter.replace(value) < 0) {
                            throw new SQLException("Failed to insert row into " + uri);
                        }
                    }
                    // The count is the array length, so 3 values give 3, and an empty array
                    // commits nothing and returns 0.
                    numInserted = values.length;
                    db.setTransactionSuccessful();
                } finally {
                    // endTransaction commits only if the transaction was marked successful, and
                    // the helper is closed on both the success path and the failure path.
                    db.endTransaction();
                    inserter.close();
                }

                return numInserted;
            }
            default: {
                throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
            }
        }
    }

    @Override
    String getPrimaryTableName() {
        return "media_objects";
    }
}
