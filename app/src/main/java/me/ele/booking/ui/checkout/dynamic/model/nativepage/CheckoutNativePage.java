/*
 * Holds the native-rendered parts of a checkout page parsed from JSON by Gson: tracking data,
 * collect info, pickup tip text, comment model, page, bottom and address tips, and page-view info.
 * Other code reads the parts through the getters, for example getBottomTip() to reach
 * BottomTip.isAvailable() and its text builders. Each method first checks the static $ipChange
 * hook and lets it take the call if it accepts the method's key. getPvInfoString() is the only
 * method that does more than read or write a field, turning pvInfo into JSON text.
 */
package me.ele.booking.ui.checkout.dynamic.model.nativepage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.booking.ui.checkout.dynamic.model.CheckoutCommentModel;
import me.ele.booking.ui.checkout.dynamic.ut.UserTrackMap;

public class CheckoutNativePage implements Serializable {
  /**
   * Static and transient, so it is not serialized. Every method here checks it before running its
   * own body.
   */
  private static transient /* synthetic */ IpChange $ipChange;
  /**
   * Each Gson name matches its field name, so renaming a field here does not change the JSON key
   * as long as the annotation value is kept.
   */
  @SerializedName(value="userTrackMap")
  private UserTrackMap userTrackMap;
  @SerializedName(value="collectInfo")
  private CollectInfo collectInfo;
  /**
   * Plain text, unlike the other tips, which are parsed into their own model types.
   */
  @SerializedName(value="pickupTip")
  private String pickupTip;
  @SerializedName(value="checkoutCommentModel")
  private CheckoutCommentModel checkoutCommentModel;
  @SerializedName(value="pageTip")
  private PageTip pageTip;
  /**
   * Nested BottomTip, parsed with that class's own field names, such as is_available and content.
   */
  @SerializedName(value="bottomTip")
  private BottomTip bottomTip;
  @SerializedName(value="addressTip")
  private AddressTip addressTip;
  /**
   * Kept as a fastjson JSONObject rather than a typed model, so its keys are not fixed by this
   * class; getPvInfoString() turns it back into text.
   */
  @SerializedName(value="pvInfo")
  private JSONObject pvInfo;

  public AddressTip getAddressTip() {
    IpChange ipChange = $ipChange;
    // A true result from support hands the call to ipc$dispatch with this as the only argument,
    // and its result is cast to AddressTip and returned.
    boolean supported = AndroidInstantRuntime.support(ipChange, "30972");
    if (supported) {
      return (AddressTip)ipChange.ipc$dispatch("30972", new Object[]{this});
    }
    return this.addressTip;
  }

  public void setAddressTip(AddressTip addressTip) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "31011");
    if (supported) {
      ipChange.ipc$dispatch("31011", new Object[]{this, addressTip});
      return;
    }
    this.addressTip = addressTip;
  }

  public BottomTip getBottomTip() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30978");
    if (supported) {
      return (BottomTip)ipChange.ipc$dispatch("30978", new Object[]{this});
    }
    return this.bottomTip;
  }

  /**
   * Stores the given object itself, so later changes to it are seen through getBottomTip(), and
   * null clears the tip.
   */
  public void setBottomTip(BottomTip bottomTip) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "31015");
    if (supported) {
      ipChange.ipc$dispatch("31015", new Object[]{this, bottomTip});
      return;
    }
    this.bottomTip = bottomTip;
  }

  public PageTip getPageTip() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30987");
    if (supported) {
      return (PageTip)ipChange.ipc$dispatch("30987", new Object[]{this});
    }
    return this.pageTip;
  }

  public void setPageTip(PageTip pageTip) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "31024");
    if (supported) {
      ipChange.ipc$dispatch("31024", new Object[]{this, pageTip});
      return;
    }
    this.pageTip = pageTip;
  }

  public CheckoutCommentModel getCheckoutCommentModel() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30981");
    if (supported) {
      return (CheckoutCommentModel)ipChange.ipc$dispatch("30981", new Object[]{this});
    }
    return this.checkoutCommentModel;
  }

  public void setCheckoutCommentModel(CheckoutCommentModel checkoutCommentModel) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "31017");
    if (supported) {
      ipChange.ipc$dispatch("31017", new Object[]{this, checkoutCommentModel});
      return;
    }
    this.checkoutCommentModel = checkoutCommentModel;
  }

  public String getPickupTip() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30995");
    if (supported) {
      return (String)ipChange.ipc$dispatch("30995", new Object[]{this});
    }
    return this.pickupTip;
  }

  public void setPickupTip(String pickupTip) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "31026");
    if (supported) {
      ipChange.ipc$dispatch("31026", new Object[]{this, pickupTip});
      return;
    }
    this.pickupTip = pickupTip;
  }

  public CollectInfo getCollectInfo() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30984");
    if (supported) {
      return (CollectInfo)ipChange.ipc$dispatch("30984", new Object[]{this});
    }
    return this.collectInfo;
  }

  public void setCollectInfo(CollectInfo collectInfo) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "31020");
    if (supported) {
      ipChange.ipc$dispatch("31020", new Object[]{this, collectInfo});
      return;
    }
    this.collectInfo = collectInfo;
  }

  public UserTrackMap getUserTrackMap() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "31008");
    if (supported) {
      return (UserTrackMap)ipChange.ipc$dispatch("31008", new Object[]{this});
    }
    return this.userTrackMap;
  }

  public void setUserTrackMap(UserTrackMap userTrackMap) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "31033");
    if (supported) {
      ipChange.ipc$dispatch("31033", new Object[]{this, userTrackMap});
      return;
    }
    this.userTrackMap = userTrackMap;
  }

  public String getPvInfoString() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "31003");
    if (supported) {
      return (String)ipChange.ipc$dispatch("31003", new Object[]{this});
    }
    // Null pvInfo gives an empty string, so this method never returns null; otherwise fastjson
    // writes the object's current keys as one JSON string each time it is called.
    if (this.pvInfo != null) {
      return JSON.toJSONString(this.pvInfo);
    }
    return "";
  }

  /**
   * Returns the stored object itself, so changes made through it also change what
   * getPvInfoString() writes later.
   */
  public JSONObject getPvInfo() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30999");
    if (supported) {
      return (JSONObject)ipChange.ipc$dispatch("30999", new Object[]{this});
    }
    return this.pvInfo;
  }

  /**
   * Stores the reference as given, and null makes getPvInfoString() return an empty string.
   */
  public void setPvInfo(JSONObject pvInfo) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "31029");
    if (supported) {
      ipChange.ipc$dispatch("31029", new Object[]{this, pvInfo});
      return;
    }
    this.pvInfo = pvInfo;
  }
}
