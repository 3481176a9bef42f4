/*
 * Response object for an address query over MTOP: it extends BaseOutDo and holds a nested Data
 * value reached through getData and setData. Data has no fields of its own, so a response carries
 * only that holder. Both classes implement Serializable, so a response can be written with
 * standard Java serialization.
 */
package me.ele.echeckout.biz.batchorder.biz.address.bean;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopQueryAddressResponse extends BaseOutDo implements Serializable {

    /**
     * Implements IMTOPDataObject as well as Serializable, so the type can serve as MTOP payload
     * data.
     */
    public static class Data implements Serializable, IMTOPDataObject {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1159427271);
            ReportUtil.addClassCallTime(-350052935);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    public static transient volatile IpChange $ipChange;
    /**
     * Null until setData runs; getData returns whatever was last set, including null.
     */
    private Data data;

    static {
        ReportUtil.addClassCallTime(-1898880790);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Overrides BaseOutDo's getData with the narrower Data return type.
     */
    @Override
    public Data getData() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.data : (Data) ipChange.ipc$dispatch("getData.()Lme/ele/echeckout/biz/batchorder/biz/address/bean/MtopQueryAddressResponse$a;", new Object[]{this});
    }

    public void setData(Data data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.data = data;
        } else {
            ipChange.ipc$dispatch("setData.(Lme/ele/echeckout/biz/batchorder/biz/address/bean/MtopQueryAddressResponse$a;)V", new Object[]{this, data});
        }
    }

}
