/*
 * Response wrapper carrying a TradeOrderAdjustData payload, a type taken from the placeorder bean
 * package rather than this one.
 */
package me.ele.echeckout.biz.batchorder.bean;

import java.io.Serializable;

import me.ele.echeckout.placeorder.biz.bean.TradeOrderAdjustData;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTradeOrderAdjustResponse extends BaseOutDo implements Serializable {

    private TradeOrderAdjustData data;

    /**
     * Narrows the inherited return type to TradeOrderAdjustData; it yields null if no payload was
     * set.
     */
    @Override
    public TradeOrderAdjustData getData() {
        return data;
    }

    public void setData(TradeOrderAdjustData data) {
        this.data = data;
    }
}
