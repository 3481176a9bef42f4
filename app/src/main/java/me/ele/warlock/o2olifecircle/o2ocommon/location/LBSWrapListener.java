/*
 * Callback that receives a success flag together with an LBSLocation result.
 */
package me.ele.warlock.o2olifecircle.o2ocommon.location;

import me.ele.warlock.o2olifecircle.location.LBSLocation;

public interface LBSWrapListener {

    void onLocationResult(boolean success, LBSLocation location);

}
