/*
 * An MTOP data object with no fields, used as the build response's payload type.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTradeOrderBuildResponseData implements IMTOPDataObject {

    public MtopTradeOrderBuildResponseData() {
    }
}
