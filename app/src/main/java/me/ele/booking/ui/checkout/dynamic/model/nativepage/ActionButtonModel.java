/*
 * Describes one action button: a label plus an action code, an action URL and a JSON object of
 * action data, read under the gson keys btnText, btnActionCode, btnActionUrl and btnActionInfo. It
 * only holds data: no field is checked or defaulted, so any of the four may be null, and the
 * getters return the stored references, including the mutable JSONObject. Each accessor first
 * hands the call to ipc$dispatch when AndroidInstantRuntime supports its key for $ipChange, and
 * otherwise reads or writes the field.
 */
package me.ele.booking.ui.checkout.dynamic.model.nativepage;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActionButtonModel implements Serializable {
  /**
   * Static and transient, so it never travels with a serialized button; every accessor checks it
   * first.
   */
  private static transient /* synthetic */ IpChange $ipChange;
  @SerializedName("btnText")
  private String btnText;
  @SerializedName("btnActionCode")
  private String btnActionCode;
  @SerializedName("btnActionUrl")
  private String btnActionUrl;
  /**
   * A free-form fastjson object whose keys this class does not fix.
   */
  @SerializedName("btnActionInfo")
  private JSONObject btnActionInfo;

  public String getBtnText() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30438");
    if (supported) {
      return (String)ipChange.ipc$dispatch("30438", new Object[]{this});
    }
    return this.btnText;
  }

  public void setBtnText(String btnText) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30485");
    if (supported) {
      ipChange.ipc$dispatch("30485", new Object[]{this, btnText});
      return;
    }
    this.btnText = btnText;
  }

  public String getBtnActionCode() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30411");
    if (supported) {
      return (String)ipChange.ipc$dispatch("30411", new Object[]{this});
    }
    return this.btnActionCode;
  }

  public void setBtnActionCode(String btnActionCode) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30447");
    if (supported) {
      ipChange.ipc$dispatch("30447", new Object[]{this, btnActionCode});
      return;
    }
    this.btnActionCode = btnActionCode;
  }

  public String getBtnActionUrl() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30427");
    if (supported) {
      return (String)ipChange.ipc$dispatch("30427", new Object[]{this});
    }
    return this.btnActionUrl;
  }

  public void setBtnActionUrl(String btnActionUrl) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30477");
    if (supported) {
      ipChange.ipc$dispatch("30477", new Object[]{this, btnActionUrl});
      return;
    }
    this.btnActionUrl = btnActionUrl;
  }

  /**
   * Returns the live JSONObject, so a caller that edits it also changes this model.
   */
  public JSONObject getBtnActionInfo() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30420");
    if (supported) {
      return (JSONObject)ipChange.ipc$dispatch("30420", new Object[]{this});
    }
    return this.btnActionInfo;
  }

  public void setBtnActionInfo(JSONObject btnActionInfo) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30466");
    if (supported) {
      ipChange.ipc$dispatch("30466", new Object[]{this, btnActionInfo});
      return;
    }
    this.btnActionInfo = btnActionInfo;
  }
}
