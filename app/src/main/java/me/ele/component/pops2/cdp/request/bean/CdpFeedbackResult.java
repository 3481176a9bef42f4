package me.ele.component.pops2.cdp.request.bean;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class CdpFeedbackResult extends BaseOutDo {
    private static transient IpChange $ipChange;

    /**
     * The JSON key "data" is bound to po, so the payload is kept as an untyped JSONObject.
     */
    @JSONField(name = "data")
    public JSONObject po;

    /**
     * Widens to Object, so callers must cast the result back to JSONObject.
     */
    @Override
    public Object getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40853")) {
            return change.ipc$dispatch("40853", new Object[]{this});
        }
        return po;
    }

    public void setData(JSONObject po) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40858")) {
            change.ipc$dispatch("40858", new Object[]{this, po});
            return;
        }
        this.po = po;
    }
}
