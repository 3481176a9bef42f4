package me.ele.booking.ui.checkout.dynamic.entertao.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Empty payload type for the order create response, declaring no fields.
 */
public class MtopTradeOrderCreateResponseData implements IMTOPDataObject {
    public MtopTradeOrderCreateResponseData() {
    }

}
