/*
 * Shows one page's body for the active gathering in a web view. onCreate resolves the feature id
 * and starts a cursor loader that asks the page provider for rows with that feature id.
 * onLoadFinished renders the first row's body with the gathering's fragment styles prepended, then
 * records a tracked view.
 */
package com.zenmebex.android.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.zenmebex.android.R;
import com.zenmebex.android.data.providers.PageProvider;
import com.zenmebex.android.util.WebViews;

public class PageActivity extends FeatureActivity
        implements LoaderManager.LoaderCallbacks<Cursor> {

    public PageActivity() {
        super(0L, "pages", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A feature id of 0 means the constructor set none, so the intent extra is used; it is
        // read before super.onCreate runs, so the base class sees the resolved id.
        if (this.featureId == 0L) {
            this.featureId = getIntent().getLongExtra("feature_id", 0L);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_view);

        setTitle(getFeature().getLabel());

        // The intent extras are passed as loader args, though onCreateLoader reads only featureId.
        getSupportLoaderManager().initLoader(generateLoaderId(), getIntent().getExtras(), this);
    }

    @Override
    String getTrackingScreen() {
        return String.format("%s/show", featureType);
    }

    @Override
    String getTrackingTitle() {
        return String.valueOf(getTitle());
    }

    @Override
    String getTrackingPath() {
        // For feature 7 in gathering 3 this yields /apps/2234/gatherings/3/pages/7.
        return String.format("/apps/%d/gatherings/%d/pages/%d",
                2234, getActiveGathering().getId(), featureId);
    }

    @Override
    @NonNull
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Column order matters, since onLoadFinished reads the body at index 1.
        String[] projection = new String[] { "_id", "body" };

        return new CursorLoader(
                this,
                PageProvider.getContentUri(getActiveGathering().getId()),
                projection,
                "feature_id = ?",
                new String[] { String.valueOf(featureId) },
                null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // An empty cursor leaves the body blank, but the view is still tracked below.
        if (cursor.moveToFirst()) {
            WebViews.displayContent(
                this,
                R.id.page_body,
                getGatheringDesign().prependFragmentStyles(cursor.getString(1)));
        }
        trackView();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }
}
