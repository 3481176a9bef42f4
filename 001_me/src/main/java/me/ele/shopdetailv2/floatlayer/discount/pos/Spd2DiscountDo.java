/*
 * Models the response of a network call whose JSON body carries a "data" object: fastjson fills
 * the data field from that key, and getData overrides the base accessor to return it, which is
 * null when the key was absent.
 */
package me.ele.shopdetailv2.floatlayer.discount.pos;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class Spd2DiscountDo extends BaseOutDo {
    private transient static IpChange $ipChange;

    @JSONField(name = "data")
    @Nullable
    public DiscountResponseData data;

    static {
        ReportUtil.addClassCallTime(1695415114);
    }

    /**
     * Like every method here, this first checks whether the IpChange runtime claims this key, and
     * if so returns the dispatched result instead of running the body.
     */
    @Override
    @Nullable
    public DiscountResponseData getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1717")) {
            return (DiscountResponseData) ipChange.ipc$dispatch("1717", new Object[]{this});
        }
        return this.data;
    }

    public void setData(@Nullable DiscountResponseData data2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1722")) {
            ipChange.ipc$dispatch("1722", new Object[]{this, data2});
            return;
        }
        this.data = data2;
    }
}
