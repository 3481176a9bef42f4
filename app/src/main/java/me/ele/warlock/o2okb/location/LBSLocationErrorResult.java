/*
 * Plain holder for a location failure code and its detail text. The no-argument constructor leaves
 * the code at 0 and the detail empty.
 */
package me.ele.warlock.o2okb.location;

public class LBSLocationErrorResult {
    public int errorCode = 0;
    public String errorDetail = "";

    public LBSLocationErrorResult() {
    }

    public LBSLocationErrorResult(int errorCode, String errorDetail) {
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }
}
