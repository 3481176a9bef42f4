/*
 * Describes a peas reward entry that Gson fills from JSON: text, an action link, an image link, a
 * count and a claim status. Callers can also change any of these through setters. The status is a
 * String meant to match one of the two constants, "1" for not yet claimed and "2" for claimed, so
 * comparisons must use equals. Every getter and setter first checks the static $ipChange hook. If
 * the hook supports the method's key, the call, with the new value for setters, goes through
 * ipc$dispatch instead.
 */
package me.ele.order.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PeasInfo implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * 未领取
     */
    public static final String STATUS_UNFETCH = "1";

    /**
     * 已领取
     */
    public static final String STATUS_FETCHED = "2";


    @SerializedName("content")
    private String content;

    @SerializedName("actionUrl")
    private String actionUrl;

    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * The count is a long, and a missing "peasCount" key leaves it at 0. A missing status key
     * leaves status null, which matches neither constant.
     */
    @SerializedName("peasCount")
    private long peasCount;

    /**
     * 领取状态，1 还未领取 2 已经领取
     */
    @SerializedName("status")
    private String status;

    static {
        ReportUtil.addClassCallTime(-757658622);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38624")) {
            return (String) change.ipc$dispatch("38624", new Object[]{this});
        }
        return content;
    }

    public void setContent(String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38666")) {
            change.ipc$dispatch("38666", new Object[]{this, content});
            return;
        }
        this.content = content;
    }

    public String getActionUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38611")) {
            return (String) change.ipc$dispatch("38611", new Object[]{this});
        }
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38656")) {
            change.ipc$dispatch("38656", new Object[]{this, actionUrl});
            return;
        }
        this.actionUrl = actionUrl;
    }

    public String getImageUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38630")) {
            return (String) change.ipc$dispatch("38630", new Object[]{this});
        }
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38677")) {
            change.ipc$dispatch("38677", new Object[]{this, imageUrl});
            return;
        }
        this.imageUrl = imageUrl;
    }

    public long getPeasCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38638")) {
            return (Long) change.ipc$dispatch("38638", new Object[]{this});
        }
        return peasCount;
    }

    public void setPeasCount(long peasCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38689")) {
            // The long is boxed into a Long inside the argument array. getPeasCount
            // correspondingly casts the dispatched result to Long before unboxing it.
            change.ipc$dispatch("38689", new Object[]{this, peasCount});
            return;
        }
        // No range check is made, so negative or zero counts are stored as given.
        this.peasCount = peasCount;
    }

    public String getStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38649")) {
            return (String) change.ipc$dispatch("38649", new Object[]{this});
        }
        return status;
    }

    public void setStatus(String status) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38699")) {
            change.ipc$dispatch("38699", new Object[]{this, status});
            // Returning here skips the assignment below. When the hook handles the call, the field
            // keeps its old value unless the hook itself sets it.
            return;
        }
        this.status = status;
    }
}
