/*
 * Listener told of either a location update or a failure given as an integer error code.
 */
package me.ele.warlock.o2okb.location;

public interface OnLBSLocationListener {

    public void onLocationUpdate(LBSLocation lbsInfo);

    void onLocationFailed(int errorCode);


}
