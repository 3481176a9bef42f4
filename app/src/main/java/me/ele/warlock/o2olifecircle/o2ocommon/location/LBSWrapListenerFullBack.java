/*
 * Callback variant that reports an integer result code alongside an LBSLocation.
 */
package me.ele.warlock.o2olifecircle.o2ocommon.location;

import me.ele.warlock.o2olifecircle.location.LBSLocation;

public interface LBSWrapListenerFullBack {

    void onLocationResult(int result, LBSLocation location);

}
