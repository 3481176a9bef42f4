/*
 * Represents one remark on an order, with its id, the owning order's id, a creation time and the
 * content, all filled by Gson from JSON. The class has getters only and no setters, so the values
 * come solely from deserialization. Each getter defers to the static $ipChange hook when the hook
 * supports that getter's key.
 */
package me.ele.order.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class OrderRemark implements Serializable {
    private static transient IpChange $ipChange;

    @SerializedName("id")
    private String id;

    @SerializedName("order_id")
    private String orderId;

    /**
     * The value comes from "formatted_created_at" and is kept as text exactly as received. Nothing
     * here parses it into a date, so callers get a display string and not a timestamp.
     */
    @SerializedName("formatted_created_at")
    private String createdAt;

    @SerializedName("content")
    private String content;

    static {
        ReportUtil.addClassCallTime(-1095354758);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38549")) {
            return (String) change.ipc$dispatch("38549", new Object[]{this});
        }
        return id;
    }

    public String getOrderId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38556")) {
            return (String) change.ipc$dispatch("38556", new Object[]{this});
        }
        return orderId;
    }

    public String getCreatedAt() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38539")) {
            return (String) change.ipc$dispatch("38539", new Object[]{this});
        }
        return createdAt;
    }

    public String getContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38530")) {
            return (String) change.ipc$dispatch("38530", new Object[]{this});
        }
        return content;
    }

}
