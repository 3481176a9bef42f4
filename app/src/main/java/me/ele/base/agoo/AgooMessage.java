/*
 * Gson data model for a push message: each private field is filled from the JSON key named in its
 * SerializedName annotation. Nothing in the class assigns the fields, so a key missing from the
 * payload leaves its field null. Getters are read-only and, like other methods here, first forward
 * to ipc$dispatch when AndroidInstantRuntime reports a replacement for their key.
 */
package me.ele.base.agoo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AgooMessage {

    private static transient /* synthetic */ IpChange $ipChange;

    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    @SerializedName("img")
    private String img;

    @SerializedName("url")
    private String url;

    @SerializedName("ticker")
    private String ticker;

    /**
     * Kept as a raw JsonElement so callers can read the exts payload as an object, array or
     * primitive without a fixed model class.
     */
    @SerializedName("exts")
    private JsonElement exts;

    static {
        ReportUtil.addClassCallTime(-1357644914);
    }

    /**
     * Each getter returns the field as parsed, with no trimming or null substitution, so title,
     * text, url, ticker and img may be null.
     */
    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58132")) {
            return (String) ipChange.ipc$dispatch("58132", new Object[]{this});
        }
        return title;
    }

    public String getText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58102")) {
            return (String) ipChange.ipc$dispatch("58102", new Object[]{this});
        }
        return text;
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58136")) {
            return (String) ipChange.ipc$dispatch("58136", new Object[]{this});
        }
        return url;
    }

    public String getTicker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58123")) {
            return (String) ipChange.ipc$dispatch("58123", new Object[]{this});
        }
        return ticker;
    }

    public String getImg() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58096")) {
            return (String) ipChange.ipc$dispatch("58096", new Object[]{this});
        }
        return img;
    }

    public JsonElement getExts() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58079")) {
            return (JsonElement) ipChange.ipc$dispatch("58079", new Object[]{this});
        }
        return exts;
    }
}
