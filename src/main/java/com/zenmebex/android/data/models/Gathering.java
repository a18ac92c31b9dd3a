/*
 * Immutable wrapper around a gathering id, which never changes once set.
 */
package com.zenmebex.android.data.models;

public class Gathering {

    private final long id;

    public Gathering(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
