/*
 * Holds a font and background colour pair as raw strings, bound to the same JSON keys for both
 * fastjson and Gson. Each getter returns the stored string unparsed, or null when the key was
 * absent.
 */
package me.ele.cartv2.ui.food;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ColorScheme implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * Both annotations name "fontColor", so fastjson and Gson read and write this field under the
     * same key.
     */
    @JSONField(name = "fontColor")
    @SerializedName(value = "fontColor")
    private String fontColor;

    /**
     * Carries the same dual fastjson and Gson mapping as fontColor. No setter exists, so the value
     * comes only from deserialization or Java serialization.
     */
    @JSONField(name = "backgroundColor")
    @SerializedName(value = "backgroundColor")
    private String backgroundColor;

    static {
        ReportUtil.addClassCallTime(-230169899);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getFontColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11817")) {
            return (String) change.ipc$dispatch("11817", new Object[]{this});
        }
        return fontColor;
    }

    public String getBackgroundColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11807")) {
            return (String) change.ipc$dispatch("11807", new Object[]{this});
        }
        return backgroundColor;
    }
}
