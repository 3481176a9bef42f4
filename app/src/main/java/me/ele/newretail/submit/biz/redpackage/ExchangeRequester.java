/*
 * Sends an exchange request as a gateway POST. The caller's params are extended with user id, page
 * source, platform and user agent, serialized as the body, and sent to baseUrl plus apiName. The
 * response is converted to a JSONObject and delivered asynchronously to the given callback.
 */
package me.ele.newretail.submit.biz.redpackage;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.BaseApplication;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.MtopHeaderManager;
import me.ele.base.network.NetworkManager;
import me.ele.service.account.AccountFacade;

/**
 * @desc 发送兑换请求
 */
public class ExchangeRequester {

    private static final int PLATFORM_ID = 1;
    private static final int PAGE_SOURCE = 6;
    AccountFacade accountService;

    /**
     * Looks the account service up on first use and caches it in the field.
     */
    AccountFacade getAccountService() {
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountFacade.class);
        }
        return accountService;
    }

    public void postExchange(String baseUrl, String apiName, JSONObject params, CallbackAdapter<JSONObject> callbackAdapter) {
        // With null params nothing is sent and the callback is never invoked.
        if (params == null) {
            return;
        }
        // Mutates the caller's object in place and overwrites any existing values under these
        // keys.
        params.put("userId", getAccountService().getUserId());
        params.put("pageSource", PAGE_SOURCE);
        params.put("platform", PLATFORM_ID);
        params.put("", MtopHeaderManager.buildUserAgent());

        // The URL is plain concatenation, so baseUrl "A/" with apiName "b" gives "A/b" and no
        // separator is added.
        GatewayRequest request = new GatewayRequest.Builder(apiName)
                .setApi(apiName)
                .setUrl(HttpUrl2.parse(baseUrl + apiName))
                .setBody(RequestBody2.create(params.toString()))
                .setMethod(HttpMethod2.POST)
                .setConverter(new FastJsonResponseBodyConverter(JSONObject.class))
                .build();
        NetworkManager.getInstance().requestAsyncByClass(request, JSONObject.class, callbackAdapter);
    }
}
