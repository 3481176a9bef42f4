/*
 * Wraps a response payload by extending BaseOutDo. It overrides getData with the covariant return
 * type ShopDetail, so callers get the payload without a cast.
 */
package me.ele.message.detail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlscNotifyPageQueryShopDetailUrlResponse extends BaseOutDo {
    private static transient IpChange $ipChange;
    /**
     * Null until setData assigns it. getData returns the stored value unless the patch hook takes
     * the call.
     */
    private ShopDetail data;

    @Override
    public ShopDetail getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39609")) {
            return (ShopDetail) ipChange.ipc$dispatch("39609", new Object[]{this});
        }
        return this.data;
    }

    public void setData(ShopDetail data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39614")) {
            ipChange.ipc$dispatch("39614", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }
}
