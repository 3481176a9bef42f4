/*
 * Keeps a free-trial flag and a due time in memory and mirrors each change into the private
 * "watercube" shared preferences, so a new instance reads back the last stored values. Setters
 * update the field first, so getters see the change at once, and then write asynchronously with
 * apply().
 */
package me.ele.wp.watercube.httpdns.settings;

import android.content.Context;
import android.content.SharedPreferences;

import me.ele.foundation.Application;

public class FreeTrialState {
    private static String freeHappenedKey = "freeHappened";
    private static String dueTimeKey = "dueTime";
    // 1 once the free period has happened, otherwise 0
    private int freeState = 0;
    private SharedPreferences prefs;
    private long dueTime;

    public FreeTrialState() {
        prefs = Application.getApplicationContext().getSharedPreferences("watercube", Context.MODE_PRIVATE);
        freeState = prefs.getInt(freeHappenedKey, 0);
        // When no due time was ever stored, the default Long.MAX_VALUE is used; reset() instead
        // stores 0, so a reset state and an unset state read back differently.
        dueTime = prefs.getLong(dueTimeKey, Long.MAX_VALUE);
    }

    public boolean isFreeHappened() {
        return freeState == 1;
    }

    public void markFreeHappened() {
        freeState = 1;
        prefs.edit().putInt(freeHappenedKey, 1).apply();
    }

    public long getDueTime() {
        return dueTime;
    }

    public void setDueTime(long time) {
        dueTime = time;
        prefs.edit().putLong(dueTimeKey, time).apply();
    }

    public void reset() {
        freeState = 0;
        dueTime = 0;
        prefs.edit().putInt(freeHappenedKey, 0).apply();
        prefs.edit().putLong(dueTimeKey, 0).apply();
    }
}
