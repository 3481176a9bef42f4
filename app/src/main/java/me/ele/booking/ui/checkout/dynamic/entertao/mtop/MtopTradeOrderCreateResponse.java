package me.ele.booking.ui.checkout.dynamic.entertao.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response wrapper for the order create call. getData returns the parsed payload through
 * getTypedData, so the base type and typed callers see the same object.
 */
public class MtopTradeOrderCreateResponse extends BaseOutDo {
    public MtopTradeOrderCreateResponse() {
    }

    private MtopTradeOrderCreateResponseData data;

    @Override
    public Object getData() {
        return getTypedData();
    }

    public MtopTradeOrderCreateResponseData getTypedData() {
        return data;
    }

    public void setData(MtopTradeOrderCreateResponseData data) {
        this.data = data;
    }
}
