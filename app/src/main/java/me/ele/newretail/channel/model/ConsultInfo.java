/*
 * Holds consultation entry data read from JSON. Each field is tied to the same key for both
 * fastjson and Gson, so either parser fills it. The getters return the raw fields, so string
 * values may be null when a key is missing.
 */
package me.ele.newretail.channel.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConsultInfo implements Serializable {
    private static transient IpChange $ipChange;

    @JSONField(name = "canShow")
    @SerializedName("canShow")
    public boolean canShow;

    @JSONField(name = "consultUrl")
    @SerializedName("consultUrl")
    public String consultUrl;

    /**
     * The unread count arrives as a string rather than a number, so any numeric use needs parsing.
     */
    @JSONField(name = "unReadMsgCount")
    @SerializedName("unReadMsgCount")
    public String unReadMsgCount;

    @JSONField(name = "consultPicUrl")
    @SerializedName("consultPicUrl")
    public String consultPicUrl;

    public boolean isCanShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9488")) return ((Boolean) change.ipc$dispatch("9488", new Object[]{this})).booleanValue();
        return canShow;
    }

    public String getConsultUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9467")) return (String) change.ipc$dispatch("9467", new Object[]{this});
        return consultUrl;
    }

    public String getUnReadMsgCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9480")) return (String) change.ipc$dispatch("9480", new Object[]{this});

        return unReadMsgCount;
    }

    public String getConsultPicUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9461")) return (String) change.ipc$dispatch("9461", new Object[]{this});

        return consultPicUrl;
    }
}
