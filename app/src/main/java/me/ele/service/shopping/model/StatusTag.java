/*
 * Models a status tag from JSON (a status, its display text and a background colour) and decides
 * whether it is complete enough to use.
 */
package me.ele.service.shopping.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class StatusTag implements Serializable {
    private static transient IpChange $ipChange;

    @SerializedName("status")
    public String status;

    @SerializedName("text")
    public String text;

    @SerializedName("background_color")
    public String background;

    static {
        ReportUtil.addClassCallTime(928244502);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Valid only when both status and text are non-null and non-empty, so status "1" with text ""
     * is invalid. background is not checked.
     */
    public boolean isValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60820")) {
            return (Boolean) change.ipc$dispatch("60820", new Object[]{this});
        }
        return !(TextUtils.isEmpty(status) || TextUtils.isEmpty(text));
    }
}
