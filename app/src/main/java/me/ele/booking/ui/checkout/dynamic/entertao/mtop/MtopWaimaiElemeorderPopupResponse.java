/*
 * Response wrapper for the popup call that extends BaseOutDo and narrows getData to the typed
 * object stored by setData.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopWaimaiElemeorderPopupResponse extends BaseOutDo {
    private MtopWaimaiElemeorderPopupResponseData data;

    @Override
    public MtopWaimaiElemeorderPopupResponseData getData() {
        return data;
    }

    public void setData(MtopWaimaiElemeorderPopupResponseData data) {
        this.data = data;
    }
}
