/*
 * Serializable consult entry model whose fields carry matching Gson and fastjson annotations, so
 * either library maps the same JSON keys onto them. The getters return the raw fields, including
 * null.
 */
package me.ele.newretail.channel.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConsultInfo implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * When the key is absent, canShow keeps its primitive default of false.
     */
    @SerializedName("canShow")
    @JSONField(name = "canShow")
    public boolean canShow;

    @SerializedName("consultUrl")
    @JSONField(name = "consultUrl")
    public String consultUrl;

    /**
     * The unread count arrives as a string, so callers must parse it themselves and handle null.
     */
    @SerializedName("unReadMsgCount")
    @JSONField(name = "unReadMsgCount")
    public String unReadMsgCount;

    @SerializedName("consultPicUrl")
    @JSONField(name = "consultPicUrl")
    public String consultPicUrl;

    /**
     * Each getter first consults the static $ipChange hook and returns the dispatched value when
     * AndroidInstantRuntime.support accepts the getter's key.
     */
    public boolean isCanShow() {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13844")) {
            return ((Boolean)ipChange$ipChange.ipc$dispatch("13844", new Object[] { this })).booleanValue();
        }
        return canShow;
    }

    public String getConsultUrl() {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13830")) {
            return (String)ipChange$ipChange.ipc$dispatch("13830", new Object[] { this });
        }
        return consultUrl;
    }

    public String getUnReadMsgCount() {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13837")) {
            return (String)ipChange$ipChange.ipc$dispatch("13837", new Object[] { this });
        }
        return unReadMsgCount;
    }

    public String getConsultPicUrl() {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13811")) {
            return (String)ipChange$ipChange.ipc$dispatch("13811", new Object[] { this });
        }
        return consultPicUrl;
    }
}
