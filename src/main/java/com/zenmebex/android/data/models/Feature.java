/*
 * Immutable holder of one feature's label, as read from the label column.
 */
package com.zenmebex.android.data.models;

public class Feature {

    private final String label;

    public Feature(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
