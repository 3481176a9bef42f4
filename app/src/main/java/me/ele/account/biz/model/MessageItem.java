/*
 * Gson model for one message entry, adapting its raw JSON fields to the MessageDisplay view. The
 * timestamp arrives as a string of seconds and is converted to milliseconds on each call. The type
 * id picks between two fixed titles, and the read flag drives both isRead and a numeric unread
 * flag. Every getter first defers to the instant-run hook when it supports that method id.
 */
package me.ele.account.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.StringUtils2;

public class MessageItem implements MessageDisplay {
    // Instant-run patch hook
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2090078040);
        ReportUtil.addClassCallTime(-1669720406);
    }

    /**
     * Type id compared in getTypeTitle; any other id, TYPE_SYSTEM included, gets the system title.
     */
    public static final int TYPE_ORDER = 1;
    public static final int TYPE_SYSTEM = 2;
    @SerializedName("updated_at_description")
    private String updatedAtDescription;
    /**
     * Seconds as a decimal string, possibly fractional; parsed in getCreatedAtMillis.
     */
    @SerializedName("created_at_timestamp")
    private String createdAtTimestamp;
    @SerializedName("type_id")
    private int typeId;
    @SerializedName("id")
    private String id;
    @SerializedName("content")
    private String content;
    @SerializedName("readed")
    private boolean read;

    @Override
    public CharSequence getContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25289")) {
            return (CharSequence) change.ipc$dispatch("25289", new Object[]{this});
        }
        return content;
    }

    @Override
    public long getCreatedAtMillis() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25340")) {
            return (Long) change.ipc$dispatch("25340", new Object[]{this});
        }
        // Null or empty text gives 0, and text that Double.parseDouble rejects is logged to
        // Crashlytics and also gives 0. Example: "1500000000.25" times 1000 is 1500000000250.0,
        // truncated to the long 1500000000250.
        try {
            // timestamp is in seconds
            return (long) (1000 * (StringUtils2.isNotEmpty(createdAtTimestamp) ? Double.parseDouble(createdAtTimestamp) : 0));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return 0;
    }

    @Override
    public CharSequence getTypeTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25355")) {
            return (CharSequence) change.ipc$dispatch("25355", new Object[]{this});
        }
        // Only typeId 1 gets the order title; 2 and unknown ids fall through to the system title.
        return typeId == TYPE_ORDER ? "订单通知" : "系统通知";
    }

    @Override
    public boolean isRead() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25401")) {
            return (Boolean) change.ipc$dispatch("25401", new Object[]{this});
        }
        return read;
    }

    public int getTypeId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25363")) {
            return (Integer) change.ipc$dispatch("25363", new Object[]{this});
        }
        return typeId;
    }

    @Override
    public CharSequence getUpdatedDescription() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25294")) {
            return (CharSequence) change.ipc$dispatch("25294", new Object[]{this});
        }
        return updatedAtDescription;
    }

    @Override
    public String getSummary() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25264")) {
            return (String) change.ipc$dispatch("25264", new Object[]{this});
        }
        // No summary comes from this model; callers get an empty string, never null.
        return "";
    }

    @Override
    public int getUnreadFlag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25378")) {
            return (Integer) change.ipc$dispatch("25378", new Object[]{this});
        }
        // Returns 1 for unread and 0 for read, the inverse of isRead.
        return !read ? 1 : 0;
    }
}
