/*
 * Location callback that receives the numeric error code, zero on success, and the location.
 */
package me.ele.warlock.o2okb.o2ocommon.location;

import me.ele.warlock.o2okb.location.LBSLocation;

public interface LBSWrapListenerFullBack {
    void onLocationResult(int errorCode, LBSLocation lbsLocation);
}
