/*
 * Serves the social_objects table per gathering and turns inserts into upserts, in the same way as
 * the media objects provider. A single insert uses replace and notifies only on a positive id, and
 * bulkInsert replaces all rows in one transaction. Columns offers two projection expressions for a
 * liked column: one is a subquery into the likes table, the other a constant 0.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.SQLException;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

public class SocialObjectProvider extends AbstractProvider {

    public interface Columns extends BaseColumns {
        /**
         * The subquery yields the object's id when a like exists with the same id and kind that
         * has not been removed, and NULL otherwise. It only works in a query whose FROM includes
         * social_objects and whose database also holds likes.
         */
        String LIKED =  "(SELECT entity_id FROM likes WHERE likes.removed_at IS NULL " +
                        "AND likes.entity_id = social_objects._id " +
                        "AND likes.kind = social_objects.kind LIMIT 1) AS liked";
        /**
         * Gives the same column name as LIKED but a fixed 0, for queries that skip the likes
         * lookup.
         */
        String NOT_LIKED = "0 AS liked";
    }

    public static String AUTHORITY = "com.ifoa.gd.ifoaevents.SocialObjectProvider";

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/social_objects");
    }

    public static Uri getContentUri(long gatheringId, long id) {
        return ContentUris.withAppendedId(getContentUri(gatheringId), id);
    }

    public static UriMatcher URI_MATCHER;
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects/#", 2);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        int match = getUriMatcher().match(uri);
        long insertedId = replace(match, uri, values);
        // A replace result of 0 or less means no row was written, so no URI is returned and no
        // observer is notified.
        return insertedId > 0 ? notifyInserted(match, uri, insertedId) : null;
    }

    @Override
    int bulkInsert(int match, Uri uri, ContentValues[] values) {
        switch (match) {
            case 1: {
                SQLiteDatabase db = getDatabase(getGatheringId(uri));
                DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, getPrimaryTableName());

                // All replaces share one transaction, so a failure partway through undoes the
                // earlier rows of the batch.
                db.beginTransaction();
                int numInserted;
                try {
                    for (ContentValues value : values) {
                        // A negative result from InsertHelper.replace aborts the loop by throwing,
                        // which leaves the transaction unmarked so it rolls back.
                        if (inserter.replace(value) < 0) {
                            throw new SQLException("Failed to insert row into " + uri);
                        }
                    }
                    // Reached only when every row succeeded, so the array length is the true
                    // count, and an empty array yields 0.
                    numInserted = values.length;
                    db.setTransactionSuccessful();
                } finally {
                    // Ending an unmarked transaction rolls it back, and the helper is closed
                    // whether or not the loop threw.
                    db.endTransaction();
                    inserter.close();
                }

                return numInserted;
            }
            default: {
                // Single-row URIs and unmatched URIs both fail here.
                throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
            }
        }
    }

    @Override
    String getPrimaryTableName() {
        return "social_objects";
    }
}
