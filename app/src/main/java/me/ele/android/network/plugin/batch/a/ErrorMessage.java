/*
 * Holds the name and message of a failed segment's error body, filled by Gson from the JSON keys
 * name and message or by the two-argument constructor. The no-argument constructor lets Gson
 * create it with both fields null. SegmentException.getMessage returns its message.
 */
package me.ele.android.network.plugin.batch.a;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

/**
 * 错误消息体
 */
public final class ErrorMessage {
    private static transient IpChange $ipChange;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "message")
    private String message;

    public ErrorMessage() {
    }

    public ErrorMessage(String name, String message) {
        this.name = name;
        this.message = message;
    }

    public String getMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97432")) {
            return (String) change.ipc$dispatch("97432", new Object[]{this});
        }
        return message;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97438")) {
            return (String) change.ipc$dispatch("97438", new Object[]{this});
        }
        return name;
    }
}
