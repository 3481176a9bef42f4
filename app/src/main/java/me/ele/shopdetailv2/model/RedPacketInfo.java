/*
 * Carries a red packet's texts and prices as Gson parses them. The plain string getters pass each
 * field through StringUtils2.nullToEmpty instead of returning it directly. The subtitle and its
 * highlight come from a nested description object, and when that object is absent both getters
 * return "". price and originPrice also have setters, so other code can replace the parsed values
 * after parsing. Each method first offers the call to $ipChange and returns the dispatched result
 * when AndroidInstantRuntime supports it.
 */
package me.ele.shopdetailv2.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

public class RedPacketInfo implements Serializable {
    private static transient IpChange $ipChange;

    @SerializedName("head")
    private String headTips;

    @SerializedName("tips")
    private String tips;

    @SerializedName("price")
    private String price;

    /**
     * Filled from the snake_case key "original_price".
     */
    @SerializedName("original_price")
    private String originPrice;

    @SerializedName("title")
    private String redPacketTitle;

    /**
     * Package-private, unlike the other fields. It maps the JSON object under "description" and
     * backs the subtitle getters.
     */
    @SerializedName("description")
    RedPacketDescription description;

    static {
        ReportUtil.addClassCallTime(1905590226);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getHeadTips() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "512")) {
            return (String) change.ipc$dispatch("512", new Object[]{this});
        }
        return StringUtils2.nullToEmpty(this.headTips);
    }

    public String getTips() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "548")) {
            return (String) change.ipc$dispatch("548", new Object[]{this});
        }
        return StringUtils2.nullToEmpty(this.tips);
    }

    public String getPrice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "519")) {
            return (String) change.ipc$dispatch("519", new Object[]{this});
        }
        return StringUtils2.nullToEmpty(this.price);
    }

    /**
     * Stores the argument as given, null included. getPrice later passes it through nullToEmpty.
     */
    public void setPrice(String price) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "557")) {
            change.ipc$dispatch("557", new Object[]{this, price});
            return;
        }
        this.price = price;
    }

    public void setOriginPrice(String originPrice) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "554")) {
            change.ipc$dispatch("554", new Object[]{this, originPrice});
            return;
        }
        this.originPrice = originPrice;
    }

    public String getOriginPrice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "514")) {
            return (String) change.ipc$dispatch("514", new Object[]{this});
        }
        return StringUtils2.nullToEmpty(this.originPrice);
    }

    public String getRedPacketTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "541")) {
            return (String) change.ipc$dispatch("541", new Object[]{this});
        }
        return StringUtils2.nullToEmpty(this.redPacketTitle);
    }

    public String getRedPacketSubTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "523")) {
            return (String) change.ipc$dispatch("523", new Object[]{this});
        }
        // description.text is returned without nullToEmpty. A description object lacking "text"
        // yields whatever Gson left in the field, while a missing description yields "".
        if (description != null) {
            return description.text;
        }
        return "";
    }

    public String getRedPacketSubTitleHighlight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "529")) {
            return (String) change.ipc$dispatch("529", new Object[]{this});
        }
        // Follows the same rule as the subtitle: the highlight value is used as is when
        // description exists, and "" is returned otherwise.
        if (description != null) {
            return description.highlight;
        }
        return "";
    }

    /**
     * Private and read only by the two subtitle getters. Gson builds it from the nested JSON
     * object.
     */
    private static class RedPacketDescription implements Serializable {

        @SerializedName("text")
        String text;

        @SerializedName("highlight")
        String highlight;

        static {
            ReportUtil.addClassCallTime(-305592459);
            ReportUtil.addClassCallTime(1028243835);
        }
    }
}
