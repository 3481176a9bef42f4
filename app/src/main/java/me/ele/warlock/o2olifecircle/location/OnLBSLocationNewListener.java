/*
 * Adds a failure overload carrying both the error code and its text detail.
 */
package me.ele.warlock.o2olifecircle.location;

public interface OnLBSLocationNewListener extends OnLBSLocationListener {
    void onLocationFailed(LBSLocationErrorResult errorResult);
}
