/*
 * Response holder for a bag-query MTOP call: getData returns the BagData last stored by setData,
 * or null before any set. When the $ipChange hook is set, both calls are passed to it instead.
 */
package me.ele.cart.carts;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopQueryBagResponse extends BaseOutDo implements Serializable {
    public static transient volatile IpChange $ipChange;
    /**
     * Stays null until setData is called, so callers of getData must handle a missing payload.
     */
    private BagData data;

    static {
        ReportUtil.addClassCallTime(-1547429460);
        ReportUtil.addClassCallTime(1028243835);
    }

    @Override
    public BagData getData() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (BagData) ipChange.ipc$dispatch("getData.()Lme/ele/cart/carts/x;", new Object[]{this}) : this.data;
    }

    /**
     * Replaces the stored payload; passing null clears it.
     */
    public void setData(BagData bagData) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.(Lme/ele/cart/carts/x;)V", new Object[]{this, bagData});
        } else {
            this.data = bagData;
        }
    }
}
