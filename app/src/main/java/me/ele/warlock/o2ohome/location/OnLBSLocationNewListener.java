/*
 * Adds a failure callback that receives a full LBSLocationErrorResult, code plus detail.
 */
package me.ele.warlock.o2ohome.location;

public interface OnLBSLocationNewListener extends OnLBSLocationListener {
  void onLocationFailed(LBSLocationErrorResult lbsLocationErrorResult);
}
