/*
 * A Serializable Gson model that holds an area object and a security-check flag, read from the
 * "area" and "securityCheck" JSON keys.
 */
package me.ele.component.airport;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AirportAddressInfo implements Serializable {

  @SerializedName("area")
  private AreaInfo mArea;

  @SerializedName("securityCheck")
  private boolean mSecurityCheck;

  public AreaInfo getArea() {
    return mArea;
  }

  public void setArea(AreaInfo area) {
    mArea = area;
  }

  public boolean getSecurityCheck() {
    return mSecurityCheck;
  }

  public void setSecurityCheck(boolean securityCheck) {
    mSecurityCheck = securityCheck;
  }
}
