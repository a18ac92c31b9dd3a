/*
 * Base screen for one feature of the active gathering. onCreate reads the active gathering id from
 * the default shared preferences, builds the design colours, then queries FeatureProvider for that
 * feature's label. The getters hand these to subclasses and return null until onCreate has run.
 * trackView asks the subclass for screen, title and path each time it is called and passes them to
 * the analytics Tracker.
 */
package com.zenmebex.android.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.zenmebex.android.data.models.Feature;
import com.zenmebex.android.data.models.Gathering;
import com.zenmebex.android.data.models.GatheringDesign;
import com.zenmebex.android.data.providers.FeatureProvider;

import analytics.Tracker;

/**
 * A screen that shows one feature of the active gathering: onCreate loads the gathering, its design
 * and the feature of featureId.
 */
public abstract class FeatureActivity extends FragmentActivity {

    /**
     * Not final, so a subclass can change it after construction; onCreate reads whatever value it
     * holds at that moment.
     */
    protected long featureId;
    protected final String featureType;

    private Gathering activeGathering;
    private GatheringDesign gatheringDesign;
    private Feature feature;

    /** The third argument is not read by any code here. */
    public FeatureActivity(long featureId, String featureType, boolean flag) {
        this.featureId = featureId;
        this.featureType = featureType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The part that picks a gathering keeps its id here.
        long gatheringId = PreferenceManager.getDefaultSharedPreferences(this).getLong("active_gathering_id", 0L);
        // When no id is stored, the default 0 is used, so gathering 0 is queried rather than
        // failing.
        activeGathering = new Gathering(gatheringId);
        gatheringDesign = new GatheringDesign(this);
        // The URI ends in the feature id, so the provider narrows the query to that single row,
        // for example …/gatherings/7/features/12. The try block closes the cursor.
        try (Cursor cursor = getContentResolver().query(FeatureProvider.getContentUri(gatheringId, featureId),
                new String[] { "label" }, null, null, null)) {
            // When no row has that _id, feature stays null, and every getFeature caller must allow
            // for it.
            feature = cursor.moveToFirst() ? new Feature(cursor.getString(0)) : null;
        }
    }

    Gathering getActiveGathering() {
        return activeGathering;
    }

    GatheringDesign getGatheringDesign() {
        return gatheringDesign;
    }

    Feature getFeature() {
        return feature;
    }

    /**
     * The cast keeps only the low 32 bits of the id. For ids below 2^31 the loader id equals the
     * feature id, so 12 gives 12.
     */
    int generateLoaderId() {
        return (int) featureId;
    }

    abstract String getTrackingScreen();

    abstract String getTrackingTitle();

    abstract String getTrackingPath();

    /** Sends this screen to the analytics service as one page view. */
    void trackView() {
        Tracker.sendPageView(getTrackingScreen(), getTrackingTitle(), getTrackingPath());
    }
}
