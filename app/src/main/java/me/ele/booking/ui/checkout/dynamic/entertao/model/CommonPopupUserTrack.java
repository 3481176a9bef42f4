/*
 * Serializable tracking data for a popup: page name, spm_b and bizParams, mapped from JSON by Gson
 * through @SerializedName. The page name and spm_b getters return fixed defaults when the stored
 * value is empty. spmb has no setter here, so it gets a value only through deserialization.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.model;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

public class CommonPopupUserTrack implements Serializable {

    private transient static IpChange $ipChange;

    @SerializedName("pageName")
    private String pageName;

    /**
     * The JSON key "spm_b" differs from the field name. Renaming the field is safe, but changing
     * this key breaks the mapping.
     */
    @SerializedName("spm_b")
    private String spmb;

    @SerializedName("bizParams")
    private JSONObject bizParams;

    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29991")) {
            return (String) ipChange.ipc$dispatch("29991", new Object[]{this});
        }

        // Null and "" both fall back to "Page_Check". The field itself is not changed, so it still
        // serializes as empty.
        if (StringUtils2.isEmpty(pageName)) {
            return "Page_Check";//默认
        }
        return pageName;
    }

    public void setPageName(String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30021")) {
            ipChange.ipc$dispatch("30021", new Object[]{this, pageName});
            return;
        }

        this.pageName = pageName;
    }

    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30005")) {
            return (String) ipChange.ipc$dispatch("30005", new Object[]{this});
        }

        // Empty or null spm_b is answered with this fixed value, and the stored field stays as it
        // is.
        if (StringUtils2.isEmpty(spmb)) {
            return "11834809";
        }
        return spmb;
    }

    public JSONObject getBizParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29983")) {
            return (JSONObject) ipChange.ipc$dispatch("29983", new Object[]{this});
        }

        // No default applies here, unlike the other getters; callers must handle null.
        return bizParams;
    }

    public void setBizParams(JSONObject bizParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30011")) {
            ipChange.ipc$dispatch("30011", new Object[]{this, bizParams});
            return;
        }

        this.bizParams = bizParams;
    }
}
