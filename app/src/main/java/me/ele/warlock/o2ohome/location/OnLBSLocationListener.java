/*
 * Callback for a location fix, or for a failure given as an error code.
 */
package me.ele.warlock.o2ohome.location;

public interface OnLBSLocationListener {
  void onLocationUpdate(LBSLocation location);
  void onLocationFailed(int errorCode);
}
