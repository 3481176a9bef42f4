/*
 * Response type for a PushMsgGuideActivityConfig payload that sits two levels deep. The base class
 * holds the outer reply, and the config is reached as getData().data, so callers must null-check
 * the Data object before reading its field.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class PushMsgGuideActivityResponse extends BaseOutDo {

    private static transient IpChange $ipChange;

    public static class Data implements IMTOPDataObject {
        public PushMsgGuideActivityConfig data;
    }
    private Data data;

    /**
     * Overrides the base class's getData with the narrower Data return type. The field starts null
     * until setData assigns it.
     */
    @Override
    public Data getData() {
        if (!AndroidInstantRuntime.support($ipChange, "38534")) return data;
        return (Data) $ipChange.ipc$dispatch("38534", new Object[]{this});
    }

    public void setData(Data data) {
        if (AndroidInstantRuntime.support($ipChange, "38549")) {
            $ipChange.ipc$dispatch("38549", new Object[]{this, data});
        }else{
            this.data = data;
        }
    }


}
