/*
 * Holds a location failure as a numeric code and text detail, defaulting to code 0 and an empty
 * string.
 */
package me.ele.warlock.o2olifecircle.location;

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
