/*
 * Gson model of an error body with a name and a message, built by SegmentDeserializer.parseError
 * and read by ApiException.getMessage.
 */
package me.ele.android.network.plugin.batch.segment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ErrorMessage {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1293816147);
    }

    /**
     * SerializedName fixes the JSON keys, so renaming the fields does not change parsing; a
     * missing key leaves the value null.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("message")
    private String message;

    /**
     * Gson can create the object through this no-arg constructor.
     */
    public ErrorMessage() {
    }

    public ErrorMessage(String name, String message) {
        this.name = name;
        this.message = message;
    }

    public String message() {
        if (AndroidInstantRuntime.support($ipChange, "112413")) {
            return (String) $ipChange.ipc$dispatch("112413", new Object[]{this});
        }
        return message;
    }

    public String name() {
        if (AndroidInstantRuntime.support($ipChange, "112422")) {
            return (String) $ipChange.ipc$dispatch("112422", new Object[]{this});
        }
        return name;
    }

}
