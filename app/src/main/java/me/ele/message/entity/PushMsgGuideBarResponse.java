/*
 * Response type for a PushMsgGuideBarConfig payload nested inside a Data wrapper. The config is
 * reached as getData().data, so both levels need a null check, and isValid should be consulted
 * before use.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class PushMsgGuideBarResponse extends BaseOutDo {

    private static transient IpChange $ipChange;

    public static class Data implements IMTOPDataObject {
        public PushMsgGuideBarConfig data;
    }

    private Data data;

    /**
     * Narrows the base class's getData return type to Data. The field is null until setData stores
     * a value.
     */
    @Override
    public Data getData() {
        if (!AndroidInstantRuntime.support($ipChange, "38733")) return data;
        return (Data) $ipChange.ipc$dispatch("38733", new Object[]{this});
    }

    public void setData(Data data) {
        if (AndroidInstantRuntime.support($ipChange, "38748")) {
            $ipChange.ipc$dispatch("38748", new Object[]{this, data});
        }else{
            this.data = data;
        }
    }

}
