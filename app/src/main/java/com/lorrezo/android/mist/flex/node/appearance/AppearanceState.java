/*
 * Mutable appearance flags for one node plus an elapsedRealtime reading, in milliseconds since
 * boot, taken when the state is created.
 */
package com.lorrezo.android.mist.flex.node.appearance;

import android.os.SystemClock;

public final class AppearanceState {

    private static final String TAG = AppearanceState.class.getSimpleName();

    public boolean   appearance;

    public boolean firstAppearance;

    public long    timestamp;

    public AppearanceState() {
        this.appearance = false;
        this.firstAppearance = true;
        this.timestamp = SystemClock.elapsedRealtime();
    }

    /**
     * The timestamp is kept, so it still marks when the state was created rather than when it was
     * reset.
     */
    public void reset() {
        this.appearance = false;
        this.firstAppearance = true;
    }

    @Override
    public String toString() {
        return ("{ " + TAG + ": { "
            + "appearance: " + appearance + ", "
            + "firstAppearance：" + firstAppearance + ", "
            + "timestamp：" + timestamp
            + " } }");
    }

}
