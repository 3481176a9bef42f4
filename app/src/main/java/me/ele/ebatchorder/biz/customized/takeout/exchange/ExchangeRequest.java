/*
 * Sends an exchange choice to the server as a POST request and hands the reply, parsed as a
 * trade-order adjust response, to a callback tied to the given checkout request. The request is
 * asynchronous, so requestExchange returns before any reply arrives.
 */
package me.ele.ebatchorder.biz.customized.takeout.exchange;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils;
import me.ele.ebatchorder.bean.SendRightsRequest;
import me.ele.echeckout.placeorder.biz.bean.MtopTradeOrderAdjustResponse;
import me.ele.echeckout.ultronage.base.CheckoutRequest;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;

public class ExchangeRequest {
    private static transient IpChange $ipChange;

    static {
        // Reports the class's first load under a fixed numeric id.
        ReportUtil.addClassCallTime(136055274);
    }

    public void requestExchange(String exchangeInfo, CheckoutRequest completeRequest) {
        // If a replacement for method key "13033" is registered, the arguments go there and the
        // body below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "13033")) {
            $ipChange.ipc$dispatch("13033", new Object[]{this, exchangeInfo, completeRequest});
            return;
        }
        SendRightsRequest request = new SendRightsRequest();
        request.setExchangeParams(exchangeInfo);
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils.getUserAgent());
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        // Sets one host per server environment, in the order the request library expects.
        business.setCustomDomain("gateway.example", "staging-gateway.example", "qa-gateway.example");
        // The callback is tagged "exchangePopup" and sends the result back through
        // completeRequest.
        MtopManager.asyncRequest(business, MtopTradeOrderAdjustResponse.class, CheckoutRequest.createMtopCallback("exchangePopup", completeRequest));
    }
}
