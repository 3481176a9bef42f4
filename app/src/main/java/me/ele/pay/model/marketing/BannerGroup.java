/*
 * Holds a group of marketing banners that Gson fills from the JSON keys named in the annotations,
 * and exposes them through read-only getters. Each getter first asks AndroidInstantRuntime whether
 * the shared static IpChange supports its method id. If it does, the getter returns the dispatched
 * result, unboxing it where the type is primitive; otherwise it returns the field.
 */
package me.ele.pay.model.marketing;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BannerGroup implements Serializable {
  @SerializedName("isShow")
  private int isShow;
  @SerializedName("jumpPeriod")
  private int jumpPeriod;
  @SerializedName("marketingInfoList")
  private List<MarketingBanner> bannerList;

    /**
     * The wire value is an int flag, so any nonzero value reads as shown and 0, or a missing key,
     * reads as hidden.
     */
    public boolean isShow() {
        IpChange $ipChange = BannerGroup.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "102313")) {
            return ((Boolean) $ipChange.ipc$dispatch("102313", new Object[]{this})).booleanValue();
        }
        return isShow != 0;
    }

    public int getJumpPeriod() {
        IpChange $ipChange = BannerGroup.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "102307")) {
            return ((Integer) $ipChange.ipc$dispatch("102307", new Object[]{this})).intValue();
        }
        return jumpPeriod;
    }

    /**
     * Nothing here initialises the list, so it is null when the JSON carries no marketingInfoList
     * key.
     */
    public List<MarketingBanner> getBannerList() {
        IpChange $ipChange = BannerGroup.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "102303")) {
            return (List) $ipChange.ipc$dispatch("102303", new Object[]{this});
        }
        return bannerList;
    }

  /**
   * Static, so every instance shares it, and every getter checks it before reading its field.
   */
  private static transient IpChange $ipChange;
}
