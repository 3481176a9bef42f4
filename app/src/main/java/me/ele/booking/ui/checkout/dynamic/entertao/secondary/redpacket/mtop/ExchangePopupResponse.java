/*
 * Response object for an mtop call. It overrides BaseOutDo.getData() to return the typed data
 * field, and setData() assigns that field. Because the field is public, code may also read or
 * write it directly, bypassing these methods.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.secondary.redpacket.mtop;

import com.android.tools.fd.runtime.InstantFixClassMap;

import mtopsdk.mtop.domain.BaseOutDo;

public class ExchangePopupResponse extends BaseOutDo {
    public ExchangePopupResponseData data;

    public ExchangePopupResponse() {
        InstantFixClassMap.get(15932, 80660);
    }

    @Override // mtopsdk.mtop.domain.BaseOutDo
    public ExchangePopupResponseData getData() {
        com.android.tools.fd.runtime.IncrementalChange incrementalChange = InstantFixClassMap.get(15932, 80661);
        // Returns the field as it stands, which is null until setData or a direct assignment sets
        // it.
        return incrementalChange != null ? (ExchangePopupResponseData) incrementalChange._access$dispatch(80661, this) : this.data;
    }

    public void setData(ExchangePopupResponseData exchangePopupResponseData) {
        com.android.tools.fd.runtime.IncrementalChange incrementalChange = InstantFixClassMap.get(15932, 80662);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(80662, this, exchangePopupResponseData);
        } else {
            this.data = exchangePopupResponseData;
        }
    }
}
