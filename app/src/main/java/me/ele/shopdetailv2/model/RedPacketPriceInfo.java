/*
 * Carries red packet price text bound from JSON through Gson SerializedName keys: head, title,
 * price, original_price, tips, and a nested description with text and highlight. The plain string
 * getters pass their field through StringUtils2.nullToEmpty, while the two subtitle getters return
 * an empty string only when description itself is absent and otherwise return its field as is.
 * Only price and originPrice have setters.
 */
package me.ele.shopdetailv2.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

public class RedPacketPriceInfo implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Package-private, unlike the other fields; its nested type is private, so callers reach its
     * parts only through the subtitle getters.
     */
    @SerializedName("description")
    RedPacketDescription description;
    /**
     * Bound to the JSON key head, not headTips.
     */
    @SerializedName("head")
    private String headTips;
    @SerializedName("original_price")
    private String originPrice;
    @SerializedName("price")
    private String price;
    @SerializedName("title")
    private String redPacketTitle;
    @SerializedName("tips")
    private String tips;

    /**
     * Serializable like its outer class, since Java serialization of a RedPacketPriceInfo would
     * otherwise fail on a non-null description.
     */
    private static class RedPacketDescription implements Serializable {
        @SerializedName("highlight")
        String highlight;
        @SerializedName("text")
        String text;
    }

    public String getHeadTips() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24637")) {
            return (String) ipChange.ipc$dispatch("24637", new Object[]{this});
        }
        return StringUtils2.nullToEmpty(this.headTips);
    }

    public String getTips() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24670")) {
            return (String) ipChange.ipc$dispatch("24670", new Object[]{this});
        }
        return StringUtils2.nullToEmpty(this.tips);
    }

    public String getPrice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24647")) {
            return (String) ipChange.ipc$dispatch("24647", new Object[]{this});
        }
        return StringUtils2.nullToEmpty(this.price);
    }

    /**
     * Stored as given; a null set here is read back by getPrice through nullToEmpty.
     */
    public void setPrice(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24674")) {
            ipChange.ipc$dispatch("24674", new Object[]{this, str});
            return;
        }
        this.price = str;
    }

    public void setOriginPrice(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24672")) {
            ipChange.ipc$dispatch("24672", new Object[]{this, str});
            return;
        }
        this.originPrice = str;
    }

    public String getOriginPrice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24642")) {
            return (String) ipChange.ipc$dispatch("24642", new Object[]{this});
        }
        return StringUtils2.nullToEmpty(this.originPrice);
    }

    public String getRedPacketTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24667")) {
            return (String) ipChange.ipc$dispatch("24667", new Object[]{this});
        }
        return StringUtils2.nullToEmpty(this.redPacketTitle);
    }

    /**
     * Returns an empty string only when description is null; a description without a text key
     * yields null, not an empty string.
     */
    public String getRedPacketSubTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24653")) {
            return (String) ipChange.ipc$dispatch("24653", new Object[]{this});
        }
        RedPacketDescription redPacketDescription = this.description;
        if (redPacketDescription != null) {
            return redPacketDescription.text;
        }
        return "";
    }

    /**
     * Follows the same rule as getRedPacketSubTitle, reading highlight instead of text.
     */
    public String getRedPacketSubTitleHighlight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24662")) {
            return (String) ipChange.ipc$dispatch("24662", new Object[]{this});
        }
        RedPacketDescription redPacketDescription = this.description;
        if (redPacketDescription != null) {
            return redPacketDescription.highlight;
        }
        return "";
    }
}
