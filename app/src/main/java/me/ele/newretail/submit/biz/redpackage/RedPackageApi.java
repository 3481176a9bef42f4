/*
 * Sends red-package requests over two channels: a plain HTTP POST of a JSON body through
 * NetService, and an MTOP POST that receives a coupon. Both write a user agent and the page source
 * constant into the caller's JSON object before sending, so the caller's object is changed.
 * Replies arrive asynchronously at the given callback or listener.
 */
package me.ele.newretail.submit.biz.redpackage;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.plugin.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.MtopHelper;
import me.ele.base.network.NetService;
import me.ele.base.network.SilentCallback;
import me.ele.newretail.common.biz.po.MtopPO;
import me.ele.service.account.AccountBridge;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class RedPackageApi {

    private static final int platform = 1;
    private static final int pageSource = 6;

    AccountBridge accountService;
    /**
     * Looks up the account bridge on first use and keeps it in the field for later calls.
     */
    AccountBridge getAccountService() {
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountBridge.class);
        }
        return accountService;
    }

    public void postRedPackageRequest(String host, String api, JSONObject param, SilentCallback<JSONObject> netCallback) {
        // A null param sends nothing, so the callback is never called.
        if (param == null) {
            return;
        }
        // These puts overwrite any caller values under the same keys.
        param.put("userId", getAccountService().getUserId());
        param.put("pageSource", pageSource);
        param.put("platform", platform);
        param.put("ua", MtopHelper.buildUserAgent());
        NetworkRequest2 request = new NetworkRequest2.Builder(api)
                .setApi2(api)
                .setUrl2(HttpUrl2.parse(host + api))
                .setBody2(RequestBody2.create(param.toString()))
                .setMethod2(HttpMethod2.POST)
                .setConverter2(new FastJsonResponseBodyConverter(JSONObject.class))
                .build2();
        NetService.getInstance().requestAsyncByClass(request, JSONObject.class, netCallback);
    }

    public void receiveFoodieCoupon(JSONObject param, MtopManager.MtopRequestListener listener) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.coupon.AdaptableCouponServiceFacade.receiptFoodieCoupon");
        mtopRequest.setVersion("1.0");
        // No null check here, and only ua and pageSource are added, not userId or platform.
        param.put("ua", MtopHelper.buildUserAgent());
        param.put("pageSource", pageSource);
        mtopRequest.setData(param.toJSONString());

        MtopBusiness mtopBusiness = MtopManager.alscBuyBusiness(mtopRequest);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);
        // The reply is parsed as MtopPO and delivered to the listener.
        MtopManager.asyncRequest(mtopBusiness, MtopPO.class, listener);
    }
}
