/*
 * Response wrapper carrying a TradeOrderBuildData payload over BaseOutDo.
 */
package me.ele.echeckout.biz.batchorder.bean;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTradeOrderBuildResponse extends BaseOutDo implements Serializable {

    /**
     * Java serialization of this object also needs TradeOrderBuildData to be serializable whenever
     * this field is non-null.
     */
    private TradeOrderBuildData data;

    @Override
    public TradeOrderBuildData getData() {
        return data;
    }

    public void setData(TradeOrderBuildData data) {
        this.data = data;
    }
}
