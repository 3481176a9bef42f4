/*
 * Models one step of an order timeline read from JSON. Gson names map description, operationTime
 * and type onto detail, date and status. The int status uses -1, 0 or 1, the same numbers the
 * nested TimelineStatus enum carries in its serialized names, and each is-method tests one of
 * them.
 */
package me.ele.newretail.order.model;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

public class TimelineItem implements Serializable {

    /**
     * Gson reads these constants from the strings "-1", "0" and "1" rather than from their names.
     */
    public enum TimelineStatus {
        @SerializedName("-1")
        DONE, @SerializedName("0")
        DOING, @SerializedName("1")
        TODO;
    }

    private static transient IpChange $ipChange;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String detail;

    static {
        ReportUtil.addClassCallTime(-1505616230);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15513")) {
            return (String) change.ipc$dispatch("15513", new Object[]{this});
        }
        // Only the title goes through StringUtils2.nullToEmpty; getDetail and getDate return their
        // fields as stored.
        return StringUtils2.nullToEmpty(title);
    }

    @SerializedName("operationTime")
    public String date;

    /**
     * Any value other than -1, 0 or 1 makes isProcessed, isInProcessing and isToProcess all return
     * false.
     */
    @SerializedName("type")
    public int status;

    /**
     * Held as a fastjson JSONObject and carried as is; no method of this class reads it.
     */
    @SerializedName("extra")
    public JSONObject extra;

    public boolean isInProcessing() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15517")) {
            return (Boolean) change.ipc$dispatch("15517", new Object[]{this});
        }
        return status == 0;
    }

    public boolean isProcessed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15521")) {
            return (Boolean) change.ipc$dispatch("15521", new Object[]{this});
        }
        return status == -1;
    }

    public boolean isToProcess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15524")) {
            return (Boolean) change.ipc$dispatch("15524", new Object[]{this});
        }
        return status == 1;
    }

    public String getDetail() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15507")) {
            return (String) change.ipc$dispatch("15507", new Object[]{this});
        }
        return detail;
    }

    public String getDate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15499")) {
            return (String) change.ipc$dispatch("15499", new Object[]{this});
        }
        return this.date;
    }
}
