/*
 * An MTOP response wrapper for the city-list call: the payload is stored in the public data field,
 * and getData returns that field typed as KbCityListModel, narrowing the base return type. setData
 * writes the same field.
 */
package me.ele.application.ui.address.adapter.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.application.ui.address.adapter.model.KbCityListModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class KbCityListResponse extends BaseOutDo {
    private static transient IpChange $ipChange;
    /**
     * Public and also written by setData; getData returns it without checks, so a null value means
     * no payload was set.
     */
    public KbCityListModel data;


    @Override
    public KbCityListModel getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89544")) {
            return (KbCityListModel) change.ipc$dispatch("89544", new Object[]{this});
        }
        return data;
    }

    public void setData(KbCityListModel data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89548")) {
            change.ipc$dispatch("89548", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
