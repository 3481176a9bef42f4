/*
 * Data object for the exchange popup response, marked as IMTOPDataObject; it declares no fields of
 * its own.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.secondary.redpacket.mtop;

import com.android.tools.fd.runtime.InstantFixClassMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ExchangePopupResponseData implements IMTOPDataObject {
    public ExchangePopupResponseData() {
        InstantFixClassMap.get(15933, 80664);
    }
}
