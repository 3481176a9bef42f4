/*
 * An mtop response wrapper that overrides BaseOutDo.getData to return the typed AlscCardCoupon
 * payload stored through setData.
 */
package me.ele.shopping.biz.model.alsc;

import mtopsdk.mtop.domain.BaseOutDo;

public class AlscCardCouponResponse extends BaseOutDo {

    private AlscCardCoupon data;

    @Override
    public AlscCardCoupon getData() {
        return data;
    }

    public void setData(AlscCardCoupon data) {
        this.data = data;
    }
}
