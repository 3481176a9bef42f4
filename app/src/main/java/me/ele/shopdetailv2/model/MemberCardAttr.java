/*
 * Holds one member card attribute as four strings that Gson fills into private fields through
 * @SerializedName, with getters and no setters. The JSON keys differ from the field names: value
 * is read from "description" and name from "title". Renaming a field therefore leaves the mapping
 * intact, but changing an annotation breaks it.
 */
package me.ele.shopdetailv2.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MemberCardAttr implements Serializable {
    private static transient IpChange $ipChange;

    @SerializedName("description")
    private String value;

    @SerializedName("title")
    private String name;

    @SerializedName("code")
    private String code;

    @SerializedName("url")
    private String url;

    static {
        ReportUtil.addClassCallTime(-1653390373);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Each getter returns its raw field, so a key absent from the JSON reads as null, unless
     * $ipChange takes over the call through its dispatch.
     */
    public String getCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "473")) {
            return (String) change.ipc$dispatch("473", new Object[]{this});
        }
        return this.code;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "483")) {
            return (String) change.ipc$dispatch("483", new Object[]{this});
        }
        return this.name;
    }

    public String getValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "494")) {
            return (String) change.ipc$dispatch("494", new Object[]{this});
        }
        return this.value;
    }

    public String getUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "487")) {
            return (String) change.ipc$dispatch("487", new Object[]{this});
        }
        return this.url;
    }
}
