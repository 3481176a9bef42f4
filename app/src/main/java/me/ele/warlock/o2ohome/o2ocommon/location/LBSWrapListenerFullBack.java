/*
 * Callback that reports the numeric error code (0 on success) with the location data.
 */
package me.ele.warlock.o2ohome.o2ocommon.location;

import me.ele.warlock.o2ohome.location.LBSLocation;

public interface LBSWrapListenerFullBack {
    void onLocationResult(int errCode, LBSLocation locationData);
}
