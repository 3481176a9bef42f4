/*
 * Legacy location callback that receives a success flag and the location.
 */
package me.ele.warlock.o2okb.o2ocommon.location;

import me.ele.warlock.o2okb.location.LBSLocation;

public interface LBSWrapListener {
    void onLocationResult(boolean succ, LBSLocation lbsLocation);
}
