/*
 * Wraps an exchange parameter string in a request bean and sends it as an asynchronous POST
 * through the shared Mtop instance. The response is parsed as a trade order adjust response.
 */
package me.ele.ebatchorder.biz.customized.takeout.exchange;

import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils;
import me.ele.echeckout.placeorder.biz.bean.MtopTradeOrderAdjustResponse;
import me.ele.echeckout.ultronage.base.CheckoutCallback;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;

public class ExchangeMtopRequest {

    /**
     * Returns at once, and the outcome arrives later on mtopEvent, wrapped under the tag
     * exchangePopup. Callers must do their follow-up work inside that callback.
     */
    public void requestExchange(String exchangeParams, CheckoutCallback mtopEvent) {

        me.ele.ebatchorder.bean.ExchangeRequestBean exchangeRequestBean = new me.ele.ebatchorder.bean.ExchangeRequestBean();
        exchangeRequestBean.setExchangeParams(exchangeParams);

        final MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), exchangeRequestBean, AppUtils.getTtid());
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        // Routes the call to custom hosts rather than to the Mtop instance's default.
        business.setCustomDomain("trade.example", "pre-trade.example", "test-trade.example");
        MtopManager.asyncRequest(business,
                MtopTradeOrderAdjustResponse.class,
                CheckoutCallback.wrap("exchangePopup", mtopEvent)
        );
    }
}
