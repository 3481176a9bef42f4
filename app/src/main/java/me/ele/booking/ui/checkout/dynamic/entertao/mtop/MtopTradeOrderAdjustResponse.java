/*
 * Response wrapper for the trade-order adjust call that extends BaseOutDo and narrows getData to
 * the typed object stored by setData.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTradeOrderAdjustResponse extends BaseOutDo {

    private MtopTradeOrderAdjustResponseData data;

    @Override
    public MtopTradeOrderAdjustResponseData getData() {
        return data;
    }

    public void setData(MtopTradeOrderAdjustResponseData data) {
        this.data = data;
    }
}
