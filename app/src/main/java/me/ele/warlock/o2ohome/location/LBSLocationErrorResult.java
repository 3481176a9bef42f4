/*
 * Holds a location error's code and detail; the no-argument form leaves code 0 and an empty
 * detail.
 */
package me.ele.warlock.o2ohome.location;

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
