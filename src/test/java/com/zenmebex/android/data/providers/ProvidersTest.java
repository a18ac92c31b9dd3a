/*
 * Runs each provider through the application's content resolver under Robolectric. Helpers build
 * ContentValues from key–value pairs, read a query into comma-joined strings ordered by _id, and
 * record the URIs an observer is told about. Tests cover row and table URIs, replacing and
 * all-or-nothing bulk inserts, the liked columns of social objects, likes spared while dirty,
 * notification of related tables, and separation by gathering.
 */
package com.zenmebex.android.data.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static java.util.Arrays.asList;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static ContentValues row(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            // putObject keeps each value's Java type, so an Integer is stored as a number and "x"
            // stays text.
            values.putObject((String) pairs[i], pairs[i + 1]);
        }
        return values;
    }

    private static List<String> query(Uri uri, String... projection) {
        List<String> rows = new ArrayList<>();
        // Sorting by _id keeps row order fixed for the list comparisons.
        try (Cursor cursor = resolver().query(uri, projection, null, null, "_id")) {
            while (cursor.moveToNext()) {
                String[] columns = new String[projection.length];
                for (int i = 0; i < columns.length; i++) {
                    // getString gives null for SQL NULL, and String.join writes that as "null", as
                    // in "2,null".
                    columns[i] = cursor.getString(i);
                }
                rows.add(String.join(",", columns));
            }
        }
        return rows;
    }

    private static List<Uri> observe(Uri uri) {
        List<Uri> changes = new ArrayList<>();
        // With notifyForDescendants false, a change notified on a row URI below this one is not
        // recorded. The null handler makes dispatchChange call onChange on the notifying thread.
        resolver().registerContentObserver(uri, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri changed) {
                changes.add(changed);
            }
        });
        return changes;
    }

    @Test
    public void pagesAreQueriedInsertedUpdatedAndDeletedByTableOrRow() {
        Uri uri = PageProvider.getContentUri(3);
        Uri first = resolver().insert(uri, row("feature_id", 12, "body", "A"));
        resolver().insert(uri, row("feature_id", 13, "body", "B"));
        // SQLite numbers rows from 1 in an empty table, so the pages get _id 1 and 2, which the
        // lists below rely on.
        assertEquals(PageProvider.getContentUri(3, 1), first);

        // The row URI limits the update to _id 1; the table query afterwards shows row 2
        // unchanged.
        assertEquals(1, resolver().update(first, row("body", "C"), null, null));
        assertEquals(asList("1,C"), query(first, "_id", "body"));
        assertEquals(asList("1,C", "2,B"), query(uri, "_id", "body"));

        assertEquals(1, resolver().delete(first, null, null));
        // On the table URI, the caller's selection alone picks the rows, here the page of feature
        // 13.
        assertEquals(1, resolver().delete(uri, "feature_id = ?", new String[] { "13" }));
        assertEquals(asList(), query(uri, "_id"));
    }

    @Test
    public void mediaAndSocialObjectsAreReplacedAndBulkInsertedAllOrNothing() {
        // Both providers are held to the same rules, each in its own table of the gathering 3
        // database.
        for (Uri uri : new Uri[] { MediaObjectProvider.getContentUri(3), SocialObjectProvider.getContentUri(3) }) {
            resolver().insert(uri, row("_id", 5));
            // A second insert of _id 5 does not fail; it replaces the row and returns its row URI.
            assertEquals(Uri.withAppendedPath(uri, "5"), resolver().insert(uri, row("_id", 5)));
            // Replaced rows count in bulk too: _id 5 again plus the new _id 6 give 2.
            assertEquals(2, resolver().bulkInsert(uri, new ContentValues[] { row("_id", 5), row("_id", 6) }));
            // Registered after the setup writes, so it can only record the failing batches below.
            List<Uri> changes = observe(uri);

            // The second row's unknown column must be refused with IllegalArgumentException, and
            // the valid first row, _id 7, must not remain.
            ContentValues[] failing = { row("_id", 7), row("_id", 8, "no_such_column", 1) };
            assertThrows(IllegalArgumentException.class, () -> resolver().bulkInsert(uri, failing));
            // Text in the INTEGER PRIMARY KEY column raises SQLException, and again _id 7 must not
            // remain.
            assertThrows(SQLException.class, () -> resolver().bulkInsert(uri, new ContentValues[] { row("_id", 7), row("_id", "x") }));

            assertEquals(asList("5", "6"), query(uri, "_id"));
            // Batches that stored nothing send no notification.
            assertEquals(asList(), changes);
        }
    }

    @Test
    public void socialObjectsAreLikedOnlyByANotRemovedLikeOfTheSameKind() {
        Uri uri = SocialObjectProvider.getContentUri(3);
        resolver().bulkInsert(uri, new ContentValues[] { row("_id", 1, "kind", "post"), row("_id", 2, "kind", "post") });
        resolver().insert(uri, row("_id", 3, "kind", "photo"));
        Uri likes = LikeProvider.getContentUri(3);
        resolver().insert(likes, row("entity_id", 1, "kind", "post"));
        resolver().insert(likes, row("entity_id", 2, "kind", "post", "removed_at", 100));
        resolver().insert(likes, row("entity_id", 3, "kind", "post"));

        // LIKED is 1 only for row 1. Row 2's like has removed_at set, and row 3 is a photo while
        // its like is of kind post, so both read as SQL NULL.
        assertEquals(asList("1,1", "2,null", "3,null"), query(uri, "_id", SocialObjectProvider.Columns.LIKED));
        // NOT_LIKED reads 0 on every row, liked or not, so it is not the inverse of LIKED.
        assertEquals(asList("1,0", "2,0", "3,0"), query(uri, "_id", SocialObjectProvider.Columns.NOT_LIKED));
    }

    @Test
    public void likeInsertReplacesTheSameKeyAndDeleteSparesDirtyRows() {
        Uri uri = LikeProvider.getContentUri(3);
        resolver().insert(uri, row("entity_id", 1, "kind", "post"));
        // Same entity_id and kind as the first like, so UNIQUE (entity_id, kind) makes this row
        // replace it.
        Uri dirty = resolver().insert(uri, row("entity_id", 1, "kind", "post", "dirty_at", 100));
        resolver().insert(uri, row("entity_id", 2, "kind", "post"));
        // Two rows, not three: the clean first like was replaced by the dirty one.
        assertEquals(asList("1,post,100", "2,post,null"), query(uri, "entity_id", "kind", "dirty_at"));

        // A dirty row is spared even when named by its own row URI.
        assertEquals(0, resolver().delete(dirty, null, null));
        // On the table URI, only the clean like of entity 2 is removed.
        assertEquals(1, resolver().delete(uri, null, null));
        assertEquals(asList("1,post,100"), query(uri, "entity_id", "kind", "dirty_at"));
    }

    @Test
    public void eventSurveyChangesAlsoNotifyTheEvents() {
        List<Uri> changes = observe(EventProvider.getContentUri(3));
        // Writing a survey link for event 8 also notifies the events table URI of the same
        // gathering.
        resolver().insert(EventSurveyProvider.getContentUri(3), row("event_id", 8, "survey_id", 9));

        // Exactly one notification reaches this observer, and it carries the events URI itself.
        assertEquals(asList(EventProvider.getContentUri(3)), changes);
        assertEquals(asList("8,9"), query(EventSurveyProvider.getContentUri(3), "event_id", "survey_id"));
    }

    @Test
    public void meetingSurveysAreRowsOfTheirGathering() {
        resolver().insert(MeetingSurveyProvider.getContentUri(3), row("meeting_id", 8, "survey_id", 9));

        assertEquals(asList("8,9"), query(MeetingSurveyProvider.getContentUri(3), "meeting_id", "survey_id"));
        // The same table under gathering 4 is empty, so the rows stay with gathering 3.
        assertEquals(asList(), query(MeetingSurveyProvider.getContentUri(4), "_id"));
    }

    @Test
    public void videoTermChangesAlsoNotifyTheVideosAndRowUrisAreRefused() {
        List<Uri> changes = observe(VideoProvider.getContentUri(3));
        Uri uri = VideoTermProvider.getContentUri(3);

        resolver().insert(uri, row("video_id", 8, "term_id", 9));

        // The insert also notifies the videos table of gathering 3.
        assertEquals(asList(VideoProvider.getContentUri(3)), changes);
        assertEquals(asList("8,9"), query(uri, "video_id", "term_id"));
        // The video-term table takes no row URIs, so even a query for _id 1 is refused.
        assertThrows(IllegalArgumentException.class, () -> query(Uri.withAppendedPath(uri, "1"), "_id"));
    }
}
