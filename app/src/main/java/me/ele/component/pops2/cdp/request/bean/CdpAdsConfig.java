/*
 * Holds two string values that fastjson binds from the JSON keys adsConfigList and CDP_SPM, and
 * exposes each through a getter and a setter. Every accessor first asks AndroidInstantRuntime
 * whether the installed patch covers its own dispatch key. If it does, the call goes to the
 * patch's ipc$dispatch and the field is not touched.
 */
package me.ele.component.pops2.cdp.request.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class CdpAdsConfig implements Serializable {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(592679753);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * This value is kept as an unparsed String, and this class does no decoding of its content.
     */
    @JSONField(name = "adsConfigList")
    private String adsConfigList;

    public String getAdsConfigList() {
        IpChange change = $ipChange;
        // When the patch handles the call, its result is cast to String, so a patch that returns
        // another type throws ClassCastException here.
        if (AndroidInstantRuntime.support(change, "101219")) {
            return (String) change.ipc$dispatch("101219", new Object[]{this});
        }
        return adsConfigList;
    }

    public void setAdsConfigList(String adsConfigList) {
        IpChange change = $ipChange;
        // A setter handled by the patch returns early, so the field keeps its old value unless the
        // patch sets it itself.
        if (AndroidInstantRuntime.support(change, "101227")) {
            change.ipc$dispatch("101227", new Object[]{this, adsConfigList});
            return;
        }
        this.adsConfigList = adsConfigList;
    }

    @JSONField(name = "CDP_SPM")
    private String CDP_SPM;

    public String getCDP_SPM() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101224")) {
            return (String) change.ipc$dispatch("101224", new Object[]{this});
        }
        return CDP_SPM;
    }

    public void setCDP_SPM(String CDP_SPM) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101231")) {
            change.ipc$dispatch("101231", new Object[]{this, CDP_SPM});
            return;
        }
        this.CDP_SPM = CDP_SPM;
    }
}
