/*
 * Gson-mapped response envelope carrying a success flag, error code and description, and a
 * HomeConfig payload under "data". isSuccess judges the outcome from errorCode alone.
 */
package me.ele.newretail.channel.tabimage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ResultResponse {

  private static transient IpChange $ipChange;
  @SerializedName("success")
  public boolean success;
  @SerializedName("errorCode")
  public String errorCode;
  @SerializedName("errorDesc")
  public String errorDesc;
  @SerializedName("data")
  public HomeConfig data;

  static {
    ReportUtil.addClassCallTime(697624760);
  }

  public boolean isSuccess() {
    IpChange ipChange$ = $ipChange;
    boolean AndroidInstantRuntime$support = AndroidInstantRuntime
        .support(ipChange$, "15196");

    if (AndroidInstantRuntime$support) {
      return ((Boolean) ipChange$.ipc$dispatch("15196", new Object[]{this})).booleanValue();
    }

    // Only an errorCode exactly equal to "0" counts as success, so null, "00" or any other string
    // gives false, whatever the deserialized success boolean holds.
    return errorCode != null && errorCode.equals("0");

  }
}
