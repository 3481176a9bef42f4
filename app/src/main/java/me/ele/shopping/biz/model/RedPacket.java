/*
 * Presents a red packet offer read by Gson: header and title text, current and original price,
 * tips, and a two-part description. Getters for the top-level strings pass each value through
 * StringUtils2.nullToEmpty. The two description getters fall back to an empty string only when the
 * whole description block is missing. Prices are kept as strings and can be replaced through their
 * setters after parsing.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

public class RedPacket implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Package-private, unlike the other fields, so classes in this package can read it directly.
     */
    @SerializedName("description")
    RedPacketDescription description;
    @SerializedName("head")
    private String headTips;
    /**
     * Both prices stay strings exactly as sent; this class does no numeric parsing or formatting.
     */
    @SerializedName("original_price")
    private String originPrice;
    @SerializedName("price")
    private String price;
    @SerializedName("title")
    private String redPacketTitle;
    @SerializedName("tips")
    private String tips;

    /**
     * Implements Serializable so that a RedPacket holding a description can itself be
     * Java-serialized.
     */
    private static class RedPacketDescription implements Serializable {
        @SerializedName("highlight")
        String highlight;
        @SerializedName("text")
        String text;
    }

    public String getHeadTips() {
        IpChange ipChange = $ipChange;
        // A hook that accepts this id answers in place of the body.
        if (AndroidInstantRuntime.support(ipChange, "38818")) {
            return (String) ipChange.ipc$dispatch("38818", new Object[]{this});
        }
        // The same nullToEmpty wrapping is applied by every getter for a top-level string field.
        return StringUtils2.nullToEmpty(this.headTips);
    }

    public String getTips() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38864")) {
            return (String) ipChange.ipc$dispatch("38864", new Object[]{this});
        }
        return StringUtils2.nullToEmpty(this.tips);
    }

    public String getPrice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38837")) {
            return (String) ipChange.ipc$dispatch("38837", new Object[]{this});
        }
        return StringUtils2.nullToEmpty(this.price);
    }

    public void setPrice(String price) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38877")) {
            ipChange.ipc$dispatch("38877", new Object[]{this, price});
            return;
        }
        // Stores the value as given, null included; getPrice still wraps it on the way out.
        this.price = price;
    }

    public void setOriginPrice(String originPrice) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38875")) {
            ipChange.ipc$dispatch("38875", new Object[]{this, originPrice});
            return;
        }
        // Stored as given, and read back through getOriginPrice with the same wrapping.
        this.originPrice = originPrice;
    }

    public String getOriginPrice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38829")) {
            return (String) ipChange.ipc$dispatch("38829", new Object[]{this});
        }
        return StringUtils2.nullToEmpty(this.originPrice);
    }

    public String getRedPacketTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38858")) {
            return (String) ipChange.ipc$dispatch("38858", new Object[]{this});
        }
        return StringUtils2.nullToEmpty(this.redPacketTitle);
    }

    public String getRedPacketSubTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38849")) {
            return (String) ipChange.ipc$dispatch("38849", new Object[]{this});
        }
        RedPacketDescription redPacketDescription = this.description;
        // Only a missing block is caught here. A description without text still returns null,
        // unlike the wrapped top-level getters.
        return redPacketDescription != null ? redPacketDescription.text : "";
    }

    public String getRedPacketSubTitleHighlight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38855")) {
            return (String) ipChange.ipc$dispatch("38855", new Object[]{this});
        }
        RedPacketDescription redPacketDescription = this.description;
        // The same rule applies: a description lacking highlight yields null, and a missing
        // description yields an empty string.
        return redPacketDescription != null ? redPacketDescription.highlight : "";
    }
}
