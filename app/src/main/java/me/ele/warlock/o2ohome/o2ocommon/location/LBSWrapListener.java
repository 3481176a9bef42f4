/*
 * Callback that reports only success or failure, with the fix or the cached fallback.
 */
package me.ele.warlock.o2ohome.o2ocommon.location;

import me.ele.warlock.o2ohome.location.LBSLocation;

public interface LBSWrapListener {
    void onLocationResult(boolean ok, LBSLocation locationData);
}
