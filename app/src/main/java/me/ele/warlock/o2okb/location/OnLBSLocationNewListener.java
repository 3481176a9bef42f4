/*
 * Adds a failure callback that receives an LBSLocationErrorResult, which carries detail text along
 * with the code.
 */
package me.ele.warlock.o2okb.location;

public interface OnLBSLocationNewListener extends OnLBSLocationListener {
    /**
     * 新版错误处理
     */
    void onLocationFailed(LBSLocationErrorResult errorResult);
}
