/*
 * Holds shared string constants for order-result handling: the order-failed text ("下单失败"), the
 * go-to-pay text ("去支付") and the ELE_COMMON_DIALOG key.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event.helper;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.performance.core.AppMethodBeat;

public class MakeOrderResultHandler {

    public final static String MAKE_ORDER_FAIL = "下单失败";
    public final static String GO_TO_PAY_TIPS = "去支付";
    public final static String ELE_COMMON_DIALOG = "ELE_COMMON_DIALOG";

    static {
        AppMethodBeat.i(29015);
        ReportUtil.addClassCallTime(1735218832);
        AppMethodBeat.o(29015);
    }
}
