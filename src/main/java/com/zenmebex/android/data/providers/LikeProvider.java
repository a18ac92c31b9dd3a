/*
 * Serves the likes table of each gathering's database through content URIs, with code 1 for the
 * collection and code 2 for one row. Inserts on the collection go through replace, so a row that
 * clashes with an existing one on a unique key overwrites it. Deletes are narrowed by the base
 * class's dirty-at condition before reaching the shared delete.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.support.annotation.NonNull;

import net.sqlcipher.database.SQLiteDatabase;

public class LikeProvider extends AbstractProvider {

    public static String AUTHORITY = "com.ifoa.gd.ifoaevents.LikeProvider";

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/likes");
    }

    public static Uri getContentUri(long gatheringId, long id) {
        return ContentUris.withAppendedId(getContentUri(gatheringId), id);
    }

    public static UriMatcher URI_MATCHER;
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes/#", 2);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    long insert(int match, Uri uri, ContentValues values) {
        switch (match) {
            case 1: {
                // Replace returns the new row id, or -1 on failure, and the base class receives it
                // as the insert result.
                SQLiteDatabase db = getDatabase(getGatheringId(uri));
                // Use replace, not insert
                return db.replace(getPrimaryTableName(), null, values);
            }
            default: {
                // Single-row URIs (code 2) cannot be inserted into.
                throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
            }
        }
    }

    @Override
    public int delete(@NonNull Uri uri, String whereClause, String[] whereArgs) {
        // The caller's where clause is rewritten by addDirtyAtCondition before the base delete
        // runs, so only rows meeting that extra condition can be removed.
        return super.delete(uri, addDirtyAtCondition(whereClause), whereArgs);
    }

    @Override
    String getPrimaryTableName() {
        return "likes";
    }
}
