/*
 * Describes one marketing banner that Gson fills from JSON. Its fields cover a title, an image,
 * identifiers, a jump target, a validity window, status, a description, a colour and a display
 * order, and six of them have getters. Each getter asks the shared static IpChange whether it
 * supports its method id, as BannerGroup's getters do. A supported id makes the getter return the
 * dispatched result, unboxed where primitive; otherwise the getter returns the field.
 */
package me.ele.pay.model.marketing;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MarketingBanner implements Serializable {
  @SerializedName("title")
  private String title;
  @SerializedName("imageUrl")
  private String imageUrl;
  /**
   * The JSON key "id" maps to bannerId, so the field can be renamed freely, but changing the
   * annotation changes which key is read.
   */
  @SerializedName("id")
  private String bannerId;
  @SerializedName("basicId")
  private String basicId;
  @SerializedName("directUrl")
  private String directUrl;
  @SerializedName("isDirect")
  private int isDirect;
  /**
   * Held as long, unlike the int fields around it.
   */
  @SerializedName("effectTime")
  private long effectTime;
  @SerializedName("expiryTime")
  private long expiryTime;
  @SerializedName("status")
  private int status;
  @SerializedName("marketingDesc")
  private String marketingDesc;
  @SerializedName("marketingColor")
  private String bannerColor;
  @SerializedName("orderIndex")
  private int orderIndex;

    public String getBannerId() {
        IpChange $ipChange = MarketingBanner.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "102298")) {
            return (String) $ipChange.ipc$dispatch("102298", new Object[]{this});
        }
        return bannerId;
    }

    public String getTitle() {
        IpChange $ipChange = MarketingBanner.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "102315")) {
            return (String) $ipChange.ipc$dispatch("102315", new Object[]{this});
        }
        return title;
    }

    public String getImageUrl() {
        IpChange $ipChange = MarketingBanner.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "102309")) {
            return (String) $ipChange.ipc$dispatch("102309", new Object[]{this});
        }
        return imageUrl;
    }

    /**
     * Any nonzero isDirect reads as true, and a banner without the key reads as false because the
     * int defaults to 0.
     */
    public boolean isDirect() {
        IpChange $ipChange = MarketingBanner.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "102319")) {
            return ((Boolean) $ipChange.ipc$dispatch("102319", new Object[]{this})).booleanValue();
        }
        return isDirect != 0;
    }

    /**
     * Returns null when the JSON has no directUrl, whatever isDirect says.
     */
    public String getDirectUrl() {
        IpChange $ipChange = MarketingBanner.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "102304")) {
            return (String) $ipChange.ipc$dispatch("102304", new Object[]{this});
        }
        return directUrl;
    }

    /**
     * Defaults to 0 when the key is absent, so such a banner ties with any banner that is sent
     * orderIndex 0.
     */
    public int getOrderIndex() {
        IpChange $ipChange = MarketingBanner.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "102311")) {
            return ((Integer) $ipChange.ipc$dispatch("102311", new Object[]{this})).intValue();
        }
        return orderIndex;
    }

  /**
   * Every getter in this class consults this one hook before falling back to its field.
   */
  private static transient IpChange $ipChange;
}
