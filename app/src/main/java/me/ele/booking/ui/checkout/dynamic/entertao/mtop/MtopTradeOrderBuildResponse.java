/*
 * Response wrapper for the trade-order build call that extends BaseOutDo and narrows getData to
 * the typed object stored by setData.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTradeOrderBuildResponse extends BaseOutDo {
    private MtopTradeOrderBuildResponseData data;

    @Override
    public MtopTradeOrderBuildResponseData getData() {
        return data;
    }

    public void setData(MtopTradeOrderBuildResponseData data) {
        this.data = data;
    }
}
