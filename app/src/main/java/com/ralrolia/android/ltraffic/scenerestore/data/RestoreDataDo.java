/*
 * An mtop BaseOutDo subclass whose data field carries the parsed RestoreData; getData overrides
 * the base getter so callers get that typed field. Both the getter and the setter first offer the
 * call to ipc$dispatch through $ipChange, and touch data only when dispatch is not supported.
 */
package com.ralrolia.android.ltraffic.scenerestore.data;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class RestoreDataDo extends BaseOutDo {
    public RestoreData data;

    @Override
    public RestoreData getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"94393")){
            return (RestoreData) ipChange.ipc$dispatch("94393", new Object[]{this});
        }
        return data;
    }

    public void setData(RestoreData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"94401")){
            ipChange.ipc$dispatch("94401", new Object[]{this,data});
            return;
        }
        this.data = data;
    }

    private static transient IpChange $ipChange;
}
