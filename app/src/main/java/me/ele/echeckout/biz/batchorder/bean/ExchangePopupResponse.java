/*
 * Response wrapper carrying an ExchangePopupData payload over BaseOutDo.
 */
package me.ele.echeckout.biz.batchorder.bean;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class ExchangePopupResponse extends BaseOutDo implements Serializable {

    private ExchangePopupData data;

    /**
     * Covariant override, so callers get ExchangePopupData without casting; it returns null until
     * setData is called.
     */
    @Override
    public ExchangePopupData getData() {
        return data;
    }

    public void setData(ExchangePopupData data) {
        this.data = data;
    }
}
