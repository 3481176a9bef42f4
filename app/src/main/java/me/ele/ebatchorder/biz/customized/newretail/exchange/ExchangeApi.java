/*
 * Builds and sends the coupon exchange request for a chosen exchange rule. requestExchange
 * assembles a JSON body from the rule, the current user id, fixed page source and platform codes,
 * and a user agent. It posts the body asynchronously through NetworkManager and passes the parsed
 * JSONObject reply to the caller's callback. getBaseUrl picks the host from the app's environment
 * state.
 */
package me.ele.ebatchorder.biz.customized.newretail.exchange;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpUrl2;
import me.ele.base.BaseApplication;
import me.ele.base.AppState;
import me.ele.base.network.NetworkManager;
import me.ele.base.network.MtopHeaderManager;
import me.ele.base.utils.StringUtils2;
import me.ele.ebatchorder.bean.ExchangeRule;
import me.ele.service.account.AccountFacade;
import me.ele.service.poi.BuildEnv;

public class ExchangeApi {
  private static final int PLATFORM_ANDROID = 1;
  private static final int PAGE_SOURCE_NR = 6;

  AccountFacade accountService;

  /**
   * Looks up the account service on first use and keeps it in the field for later requests.
   */
  AccountFacade getAccountService() {
    if (accountService == null) {
      accountService = BaseApplication.getInstance(AccountFacade.class);
    }
    return accountService;
  }

  /**
   * 用户选择兑换后发起兑换请求
   */
  public void requestExchange(ExchangeRule exchangeRule, GatewayCallback<JSONObject> callback) {
    // exchangeRule must be non-null, since its getters are called without a check.
    JSONObject body = new JSONObject();
    body.put("userId", getAccountService().getUserId());
    body.put("restaurantId", exchangeRule.getShopId());
    body.put("activityId", exchangeRule.getId());
    body.put("exchangeType", exchangeRule.getExchangeType());
    body.put("grade", exchangeRule.getGrade());
    body.put("latitude", exchangeRule.getLatitude());
    body.put("longitude", exchangeRule.getLongitude());
    // These two constants are sent with every request to mark the page source and the Android
    // platform.
    body.put("pageSource", PAGE_SOURCE_NR);
    body.put("platform", PLATFORM_ANDROID);
    body.put("ua", MtopHeaderManager.buildUserAgent());

    String api = "/biz.svip_coupon/v2/coupon/exchange";

    // The same path serves as both the api name and the URL suffix, and the converter parses the
    // response body into the JSONObject that the callback receives.
    GatewayRequest build = new GatewayRequest.Builder(api)
        .apiName(api)
        .setUrl(HttpUrl2.parse(getBaseUrl() + api))
        .body(RequestBody2.create(body.toString()))
        .method(HttpMethod2.POST)
        .converter(new FastJsonResponseBodyConverter(JSONObject.class))
        .build();

    NetworkManager.getInstance().requestAsyncByClass(build, JSONObject.class, callback);
  }

  /**
   * Compares AppState.accessToken with the names of the PPE and PRODUCTION environments to choose
   * a host; when neither matches, no host is prepended and the URL is only the api path.
   */
  private static String getBaseUrl() {
    String baseUrl = "";
    if (StringUtils2.isEqual(AppState.accessToken, BuildEnv.PPE.name)) {
      baseUrl = "https://ppe-api.example";
    } else if (StringUtils2.isEqual(AppState.accessToken, BuildEnv.PRODUCTION.name)) {
      baseUrl = "https://api.example";
    }
    return baseUrl;
  }
}
