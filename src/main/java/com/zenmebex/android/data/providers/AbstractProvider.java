/*
 * Shared content-provider logic for per-gathering tables. Each subclass supplies its table name
 * and URI matcher. Every call reads the gathering id from the URI, opens or reuses that
 * gathering's database, and runs the operation on the subclass's table. A row URI adds "_id = ?"
 * with the last path segment as its argument. Writes that change at least one row notify the
 * request URI, and queried cursors watch that same URI, so loaders holding them hear about later
 * writes.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the providers that serve one gathering's rows under
 * content://AUTHORITY/gatherings/<gatheringId>/<table>[/<id>]: match 1 is the whole table, match 2
 * one row by its _id.
 */
public abstract class AbstractProvider extends ContentProvider {

    /** The tables of each gathering's database. */
    private static final String[] TABLES = {
        "pages (_id INTEGER PRIMARY KEY, feature_id INTEGER, body TEXT)",
        "media_objects (_id INTEGER PRIMARY KEY)",
        "social_objects (_id INTEGER PRIMARY KEY, kind TEXT)",
        "likes (_id INTEGER PRIMARY KEY, entity_id INTEGER, kind TEXT, removed_at INTEGER, dirty_at INTEGER, UNIQUE (entity_id, kind))",
        "events_surveys (_id INTEGER PRIMARY KEY, event_id INTEGER, survey_id INTEGER)",
        "meetings_surveys (_id INTEGER PRIMARY KEY, meeting_id INTEGER, survey_id INTEGER)",
        "videos_terms (_id INTEGER PRIMARY KEY, video_id INTEGER, term_id INTEGER)",
        "events (_id INTEGER PRIMARY KEY)",
        "videos (_id INTEGER PRIMARY KEY)",
        "features (_id INTEGER PRIMARY KEY, label TEXT)",
    };

    /** Open databases by file path, shared by all providers. */
    private static final Map<String, SQLiteDatabase> DATABASES = new HashMap<>();

    /**
     * Must map the table URI to 1 and the row URI to 2; any other code, including NO_MATCH, is
     * refused by where and getTableDatabase.
     */
    abstract UriMatcher getUriMatcher();

    abstract String getPrimaryTableName();

    @Override
    public boolean onCreate() {
        // Nothing is opened here; each gathering's database opens lazily on first use.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    long getGatheringId(Uri uri) {
        // Segment 0 is "gatherings" and segment 1 is the id, so …/gatherings/7/events/3 gives 7. A
        // non-numeric segment throws NumberFormatException.
        return Long.parseLong(uri.getPathSegments().get(1));
    }

    SQLiteDatabase getDatabase(long gatheringId) {
        // One file per gathering, for example gathering_7.db, so different gatherings never see
        // each other's rows.
        File file = getContext().getDatabasePath("gathering_" + gatheringId + ".db");
        // The lock covers both the lookup and the open, so two threads asking for the same
        // gathering share one connection instead of each opening the file.
        synchronized (DATABASES) {
            SQLiteDatabase db = DATABASES.get(file.getPath());
            if (db == null) {
                // Creates the databases folder on first use, because SQLite cannot create a file
                // inside a missing folder.
                file.getParentFile().mkdirs();
                SQLiteDatabase.loadLibs(getContext());
                db = SQLiteDatabase.openOrCreateDatabase(file, "", null);
                // Every table is created in every gathering's database, whichever provider opens
                // it first, so one connection serves all providers. IF NOT EXISTS makes reopening
                // an existing file harmless.
                for (String table : TABLES) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + table);
                }
                // Cached for the life of the process and never closed.
                DATABASES.put(file.getPath(), db);
            }
            return db;
        }
    }

    ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    void notifyChange(int match, Uri uri) {
        // The match argument is unused here; it is left for subclasses that override this method.
        getContentResolver().notifyChange(uri, null);
    }

    /** Narrows where so that rows with local changes not yet sent (dirty_at set) are spared. */
    String addDirtyAtCondition(String where) {
        // A null or empty where becomes just "dirty_at IS NULL", while "kind = ?" becomes "(kind =
        // ?) AND (dirty_at IS NULL)".
        return DatabaseUtils.concatenateWhere(where, "dirty_at IS NULL");
    }

    private String where(int match, Uri uri, String selection) {
        // Match 1 passes the caller's selection through unchanged, match 2 also limits it to the
        // row id, and any other value is refused.
        switch (match) {
            case 1:
                return selection;
            case 2:
                // A null selection gives "_id = ?", while "body = ?" gives "(body = ?) AND (_id =
                // ?)".
                return DatabaseUtils.concatenateWhere(selection, "_id = ?");
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    private String[] whereArgs(int match, Uri uri, String[] selectionArgs) {
        // The id is appended last so that it lines up with the "_id = ?" that where placed last.
        // For …/features/12 with arguments ["A"], the result is ["A", "12"].
        return match == 2
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() })
                : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        int match = getUriMatcher().match(uri);
        // Resolved before the database is opened, so an unsupported URI fails without creating or
        // touching any file.
        String where = where(match, uri, selection);
        Cursor cursor = getDatabase(getGatheringId(uri)).query(getPrimaryTableName(), projection, where,
                whereArgs(match, uri, selectionArgs), null, null, sortOrder);
        // A loader holding this cursor is told when a later write notifies this URI.
        cursor.setNotificationUri(getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = getUriMatcher().match(uri);
        // Only table URIs are accepted, because getTableDatabase refuses row URIs.
        return notifyInserted(match, uri, insert(match, uri, values));
    }

    long insert(int match, Uri uri, ContentValues values) {
        // The platform insert reports a failed row as -1 instead of throwing; notifyInserted turns
        // that into a null URI.
        return getTableDatabase(match, uri).insert(getPrimaryTableName(), null, values);
    }

    long replace(int match, Uri uri, ContentValues values) {
        // Not called by the base class. When the key conflicts, the old row is removed and the new
        // one inserted, and the new rowid is returned.
        return getTableDatabase(match, uri).replace(getPrimaryTableName(), null, values);
    }

    private SQLiteDatabase getTableDatabase(int match, Uri uri) {
        // Only the table URI may take new rows, since a row URI already names an _id.
        if (match != 1) {
            throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }
        return getDatabase(getGatheringId(uri));
    }

    /** Notifies uri and returns the inserted row's URI, or null when no row was inserted. */
    Uri notifyInserted(int match, Uri uri, long id) {
        // Catches the -1 of a failed insert; 0 is treated as nothing inserted as well.
        if (id <= 0) {
            return null;
        }
        notifyChange(match, uri);
        // For example, …/gatherings/3/pages with id 1 gives …/gatherings/3/pages/1.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int match = getUriMatcher().match(uri);
        // Observers get one notification for the whole batch, and none when no row went in.
        return notifyChanged(match, uri, bulkInsert(match, uri, values));
    }

    /**
     * Each row goes in through the single-row insert with no surrounding transaction. A row whose
     * insert returns -1 is skipped and not counted, and an exception leaves the earlier rows in
     * place.
     */
    int bulkInsert(int match, Uri uri, ContentValues[] values) {
        int numInserted = 0;
        for (ContentValues value : values) {
            if (insert(match, uri, value) > 0) {
                numInserted++;
            }
        }
        return numInserted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = getUriMatcher().match(uri);
        String where = where(match, uri, selection);
        // On a row URI such as …/pages/1, only _id 1 is updated, so the count is at most 1.
        return notifyChanged(match, uri, getDatabase(getGatheringId(uri)).update(getPrimaryTableName(), values,
                where, whereArgs(match, uri, selectionArgs)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = getUriMatcher().match(uri);
        String where = where(match, uri, selection);
        // A null selection on the table URI deletes every row of the table.
        return notifyChanged(match, uri, getDatabase(getGatheringId(uri)).delete(getPrimaryTableName(),
                where, whereArgs(match, uri, selectionArgs)));
    }

    private int notifyChanged(int match, Uri uri, int count) {
        // A write that touched no row sends no notification, so observers do not reload for
        // nothing.
        if (count > 0) {
            notifyChange(match, uri);
        }
        return count;
    }
}
