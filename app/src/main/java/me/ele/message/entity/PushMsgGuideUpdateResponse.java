/*
 * Response type for the guide update API, wrapping a PushMsgGuideUpdateData two levels down. A
 * caller reaches the result as getData().data, null-checks both levels, then asks isSuccess
 * whether the code matched.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class PushMsgGuideUpdateResponse extends BaseOutDo {

    /** 上报入口更新数据协议 */

    private static transient IpChange $ipChange;

    private Data data;

    public static class Data implements IMTOPDataObject {
        public PushMsgGuideUpdateData data;
    }

    /**
     * Overrides the base class's getData with the narrower Data return type. The field stays null
     * until setData assigns it.
     */
    @Override
    public Data getData() {
        if (!AndroidInstantRuntime.support($ipChange, "38708")) return data;
        return (Data) $ipChange.ipc$dispatch("38708", new Object[]{this});
    }

    public void setData(Data data) {
        if (AndroidInstantRuntime.support($ipChange, "38717")) {
            $ipChange.ipc$dispatch("38717", new Object[]{this, data});
        }else{
            this.data = data;
        }
    }

}
