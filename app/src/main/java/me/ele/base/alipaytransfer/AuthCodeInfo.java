/*
 * Holds an auth code and an IP address that Gson fills from the JSON keys "authCode" and "ip".
 */
package me.ele.base.alipaytransfer;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AuthCodeInfo {

  @SerializedName(value = "authCode")
  public String authCode;

  @SerializedName(value = "ip")
  public String ip;

  static {
    // Runs once, when the class is first initialized, and reports that to ReportUtil.
    ReportUtil.addClassCallTime(-1351437318);
  }
}
