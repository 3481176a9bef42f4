/*
 * Describes a consult entry: whether its button shows, its jump URL, picture URL and unread count.
 * Each field carries matching Gson and fastjson names, so either parser maps the same JSON keys.
 */
package me.ele.newretail.channel.tabimage;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ConsultInfo implements Serializable {

    /**
     * Static and transient, so it is not part of the serialized form; each getter checks it first
     * and, when AndroidInstantRuntime.support accepts the getter's id, returns whatever $ipChange
     * dispatches instead of the field.
     */
    private static transient IpChange $ipChange;
    @SerializedName("canShow")
    @JSONField(name = "canShow")
    public boolean canShow; // 咨询入口按钮是否展示 true表示展示 false不展示
    @SerializedName("consultUrl")
    @JSONField(name = "consultUrl")
    public String consultUrl;
    @SerializedName("unReadMsgCount")
    @JSONField(name = "unReadMsgCount")
    public String unReadMsgCount;
    @SerializedName("consultPicUrl")
    @JSONField(name = "consultPicUrl")
    public String consultPicUrl;

    static {
        ReportUtil.addClassCallTime(832313070);
        ReportUtil.addClassCallTime(1028243835);
    }

    public boolean isCanShow() {
        IpChange ipChange$ = $ipChange;
        boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15192");
        if (AndroidInstantRuntime$support) {
            return ((Boolean) ipChange$.ipc$dispatch("15192", new Object[]{this})).booleanValue();
        }
        // False when canShow is missing from the JSON, since that is the primitive default.
        return canShow;
    }

    public String getConsultUrl() {
        IpChange ipChange$ = $ipChange;
        boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15185");
        if (AndroidInstantRuntime$support) {
            return (String) ipChange$.ipc$dispatch("15185", new Object[]{this});
        }
        return consultUrl;
    }

    public String getUnReadMsgCount() {
        IpChange ipChange$ = $ipChange;
        boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15188");
        if (AndroidInstantRuntime$support) {
            return (String) ipChange$.ipc$dispatch("15188", new Object[]{this});
        }
        return unReadMsgCount;
    }

    public String getConsultPicUrl() {
        IpChange ipChange$ = $ipChange;
        boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15183");
        if (AndroidInstantRuntime$support) {
            return (String) ipChange$.ipc$dispatch("15183", new Object[]{this});
        }
        // Returned as stored, possibly null.
        return consultPicUrl;
    }
}
