/*
 * Sends coupon-related network requests on two channels. postJsonRequest posts JSON to a gateway
 * URL built from a base URL and an api path, and parses the reply as a JSONObject.
 * requestReceiptCoupon sends a fixed mtop coupon-receipt API and parses the reply into MtopPO.
 * Both add common fields to the caller's parameter object before sending, so that object is
 * changed by the call.
 */
package me.ele.newretail.submit.biz.redpackage;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.MtopInitializer;
import me.ele.base.network.NetService;
import me.ele.newretail.common.biz.po.MtopPO;
import me.ele.service.account.AccountFacade;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class RedPackageRequester {
    /**
     * Sent as pageSource on both request types.
     */
    private static final int PAGE_SOURCE = 6;

    /**
     * Sent as platform on gateway requests only.
     */
    private static final int PLATFORM_ID = 1;

    AccountFacade accountService;

    /**
     * Looked up from the application on first use and reused afterwards.
     */
    AccountFacade getAccountService() {
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountFacade.class);
        }
        return accountService;
    }

    //走网关的api调用
    public void postJsonRequest(String baseUrl, String api, JSONObject parameters, EmptyCallback<JSONObject> callback) {
        // Null parameters return silently, and the callback is never invoked.
        if (parameters == null) {
            return;
        }
        // These four fields overwrite any same-named entries the caller put in parameters.
        parameters.put("userId",getAccountService().getUserId());
        parameters.put("pageSource", PAGE_SOURCE);
        parameters.put("platform", PLATFORM_ID);
        parameters.put("ua", MtopInitializer.buildGatewayToken());
        // The full URL is baseUrl plus api concatenated directly, so any separating slash must
        // come from one of the two.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder(api)
                .setApi(api)
                .setUrl(HttpUrl2.parse(baseUrl + api))
                .setBody(RequestBody2.create(parameters.toString()))
                .setMethod(HttpMethod2.POST)
                .setConverter(new FastJsonResponseBodyConverter(JSONObject.class))
                .build();
        // The call is asynchronous; the result or failure reaches the caller only through the
        // callback.
        NetService.getInstance().requestAsyncByClass(request, JSONObject.class, callback);
    }

    //走mtop领取
    public void requestReceiptCoupon(JSONObject parameters, MtopManager.MtopCallback callback) {
        // Unlike the gateway path, this one adds no userId or platform and does not check
        // parameters for null before writing to them.
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.coupon.AdaptableCouponServiceFacade.receiptFoodieCoupon");
        mtopRequest.setVersion("1.0");
        // The gateway token and pageSource are added before serialization, so they are part of the
        // request data.
        parameters.put("ua",MtopInitializer.buildGatewayToken());
        parameters.put("pageSource", PAGE_SOURCE);
        mtopRequest.setData(parameters.toJSONString());
        MtopBusiness business = MtopManager.alscBuyBusiness(mtopRequest);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        // The reply is parsed as original JSON into MtopPO and delivered asynchronously to the
        // callback.
        MtopManager.asyncRequest(business, MtopPO.class, callback);
    }
}
