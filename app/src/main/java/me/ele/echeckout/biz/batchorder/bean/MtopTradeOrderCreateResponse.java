/*
 * Response wrapper carrying a TradeOrderCreateData payload over BaseOutDo.
 */
package me.ele.echeckout.biz.batchorder.bean;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTradeOrderCreateResponse extends BaseOutDo implements Serializable {

    private TradeOrderCreateData data;

    /**
     * Covariant override of the base getter; it returns null until setData stores a payload.
     */
    @Override
    public TradeOrderCreateData getData() {
        return data;
    }

    public void setData(TradeOrderCreateData data) {
        this.data = data;
    }
}
