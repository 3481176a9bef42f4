package me.ele.component.pops2.cdp.request.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class CdpResult extends BaseOutDo {
    private static transient IpChange $ipChange;

    /**
     * Key "data" is bound to a typed AdResponse rather than a raw JSONObject.
     */
    @JSONField(name = "data")
    public AdResponse data;

    /**
     * Narrows the inherited return type, so callers need no cast.
     */
    @Override
    public AdResponse getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40886")) {
            return (AdResponse) change.ipc$dispatch("40886", new Object[]{this});
        }
        return data;
    }
}
