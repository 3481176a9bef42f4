/*
 * Sends one asynchronous POST mtop request that carries an exchange-parameters string for the
 * red-packet exchange popup. The response is parsed as MtopTradeOrderAdjustResponse and reported
 * through a CheckoutMtopCallback wrapper tagged "exchangePopup".
 */
package me.ele.booking.ui.checkout.dynamic.entertao.secondary.redpacket;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.booking.ui.checkout.dynamic.entertao.mtop.MtopTradeOrderAdjustResponse;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutMtopCallback;
import me.ele.booking.ui.checkout.dynamic.entertao.request.util.MtopUtil;
import me.ele.booking.ui.checkout.dynamic.entertao.secondary.redpacket.mtop.ExchangePopupRequest;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;

public class ExchangePopupRequester {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Returns at once; the outcome reaches callback later, through the wrapper built by
     * buildMtopCallback.
     */
    public void sendRequest(String exchangeParamsStr, CheckoutMtopCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29933")) {
            ipChange.ipc$dispatch("29933", new Object[]{this, exchangeParamsStr, callback});
            return;
        }
        ExchangePopupRequest request = new ExchangePopupRequest();
        request.setExchangeParams(exchangeParamsStr);
        // The request goes through the shared mtop instance and the app's user agent; ORIGINALJSON
        // and POST are set before the custom domain.
        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent());
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);
        MtopUtil.setCustomDomain(mtopBusiness);
        // Every configuration step must come before this call, because it starts the request.
        MtopManager.asyncRequest(mtopBusiness, MtopTradeOrderAdjustResponse.class, CheckoutMtopCallback.buildMtopCallback("exchangePopup", callback));
    }
}
