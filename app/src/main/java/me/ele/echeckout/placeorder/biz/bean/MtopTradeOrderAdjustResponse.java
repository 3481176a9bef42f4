/*
 * MTOP response wrapper for a trade order adjust call; its payload is a TradeAdjustData.
 */
package me.ele.echeckout.placeorder.biz.bean;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTradeOrderAdjustResponse extends BaseOutDo implements Serializable {

    private TradeAdjustData data;

    /**
     * The return type narrows BaseOutDo's data type, so callers need no cast.
     */
    @Override
    public TradeAdjustData getData() {
        return data;
    }

    public void setData(TradeAdjustData data) {
        this.data = data;
    }
}
