/*
 * Listener receiving either an updated location or a failure given as a bare integer code.
 */
package me.ele.warlock.o2olifecircle.location;

public interface OnLBSLocationListener {
    void onLocationUpdate(LBSLocation location);

    void onLocationFailed(int errorCode);
}
