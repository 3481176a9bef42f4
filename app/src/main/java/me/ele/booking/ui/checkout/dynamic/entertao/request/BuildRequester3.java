/*
 * Builds and sends the checkout "build" request. Call init first: without a schema param, buyParam
 * is sent empty and no extra info is added. The request carries buyParam from the schema and an
 * exParams JSON string assembled from device and location fields, the schema's extra info, and
 * order-cache state merged into a nested bizInfo string. sendRequest sends the request at once
 * with optional query parameters, while getMtopBusiness builds a configured business object and
 * returns it unsent. Both replace and cancel the shared mMtopBusiness. sendRenewSVIP is static and
 * independent, posting a separate gateway request.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.NetService;
import me.ele.base.utils.DeviceUtil;
import me.ele.base.utils.AbTestUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.biz.OrderCache;
import me.ele.android.network.gateway.BizCallback;
import me.ele.booking.ui.checkout.dynamic.entertao.SmartCache2;
import me.ele.booking.ui.checkout.dynamic.entertao.mtop.MtopTradeOrderBuildRequest;
import me.ele.booking.ui.checkout.dynamic.entertao.mtop.MtopTradeOrderBuildResponse;
import me.ele.booking.ui.checkout.dynamic.entertao.request.model.BizInfo;
import me.ele.booking.ui.checkout.dynamic.entertao.request.model.EXParams;
import me.ele.booking.ui.checkout.dynamic.entertao.request.util.MtopUtil;
import me.ele.booking.ui.checkout.dynamic.event.helper.DinnerwareHelper;
import me.ele.booking.ui.checkout.dynamic.model.api.BuySchemaParam;
import me.ele.booking.ui.checkout.dynamic.util.BuildRequestUtils;
import me.ele.epay.utils.CashierUtils;
import me.ele.pay.api2.SdkVersion;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressService;
import me.ele.wm.utils.WmLogger;
import me.ele.wm.utils.MtopUtils;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;

public class BuildRequester3 {
    private String TAG = "BuildRequester3";

    /**
     * Holds the business object most recently built by sendRequest or getMtopBusiness, and is
     * cancelled and replaced on each of those calls.
     */
    private MtopBusiness mMtopBusiness;
    /**
     * Null until init runs, and buildBuyParam and buildFromSchemaParam both check for that.
     */
    private BuySchemaParam mSchemaParam;

    protected AddressService addressService;

    protected AccountService userService;

    protected OrderCache orderCache;

    /**
     * Services are resolved once here, but the build methods read them on every call, so cache
     * changes made between calls are picked up.
     */
    public BuildRequester3() {
        addressService = BaseApplication.getInstance(AddressService.class);
        userService = ServiceLocator.getAccountService();
        orderCache = OrderCache.getInstance();
    }

    public void init(BuySchemaParam mSchemaParam) {
        this.mSchemaParam = mSchemaParam;
    }

    /**
     * Each tbRequest entry becomes an HTTP query parameter, and a null map adds none. apiName
     * replaces the request's API only in smart mode type 2 and only when non-empty.
     */
    public void sendRequest(Map<String, String> tbRequest, CheckoutMtopCallback checkoutMtopCallback, String apiName) {

        WmLogger.log(TAG, "sendRequest");
        MtopTradeOrderBuildRequest request = new MtopTradeOrderBuildRequest();
        request.setExParams(buildExParams());
        request.setBuyParam(buildBuyParam());

        // smart模式类型为2时，直接传API_NAME
        if (SmartCache2.getModeType() == 2 && !TextUtils.isEmpty(apiName)) {
            request.setAPI_NAME(apiName);
        }
        BuildRequestUtils.prepare(request);
        // Cancelling the held request keeps a stale build response from arriving after this one.
        if (mMtopBusiness != null) {
            mMtopBusiness.cancelRequest();
        }

        mMtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request, DeviceUtil.getTtid());
        mMtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mMtopBusiness.reqMethod(MethodEnum.POST);
        MtopUtil.setCustomDomain(mMtopBusiness);

        if (tbRequest != null) {
            Set<String> set = tbRequest.keySet();
            for (String key : set) {
                mMtopBusiness.addHttpQueryParameter(key, tbRequest.get(key));
            }
        }
        MtopManager.asyncRequest(mMtopBusiness, MtopTradeOrderBuildResponse.class, CheckoutMtopCallback.buildMtopCallback("build", checkoutMtopCallback));

    }

    /**
     * This path applies no apiName override and no query parameters, but it does apply the Mtop
     * read limit. The caller is responsible for sending the returned object.
     */
    public MtopBusiness getMtopBusiness() {
        WmLogger.log(TAG, "getMtopBusiness");
        MtopTradeOrderBuildRequest request = new MtopTradeOrderBuildRequest();
        request.setExParams(buildExParams());
        request.setBuyParam(buildBuyParam());
        BuildRequestUtils.prepare(request);


        if (mMtopBusiness != null) {
            mMtopBusiness.cancelRequest();
        }

        mMtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request, DeviceUtil.getTtid());
        mMtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mMtopBusiness.reqMethod(MethodEnum.POST);
        MtopUtils.setMtopReadLimit(mMtopBusiness);
        MtopUtil.setCustomDomain(mMtopBusiness);

        return mMtopBusiness;
    }

    /**
     * Returns an empty string, never null, when init was not called or the schema has no buy
     * param.
     */
    private String buildBuyParam() {
        if (mSchemaParam != null && StringUtils2.isNotEmpty(mSchemaParam.getBuyParam())) {
            return mSchemaParam.getBuyParam();
        }
        return "";
    }

    /**
     * Fixed device fields go in first, then schema extra info, then cache-derived bizInfo and the
     * union-container flag. The result is serialized with fastjson.
     */
    private String buildExParams() {
        EXParams exParams = new EXParams();
        buildFixEXParams(exParams);
        buildFromSchemaParam(exParams);

        buildFromCheckoutCache(exParams);
        return JSON.toJSONString(exParams);
    }

    private void buildFixEXParams(EXParams exParams) {
        double[] location = addressService.getLocation();
        exParams.setPayment_sdk_version(SdkVersion.getVersion());
        exParams.setGeohash(addressService.getGeohash());
        // A location counts only if it has at least two entries and they are not both zero. For
        // example, [0.0, 0.0] leaves both GPS fields unset, while [31.2, 0.0] sends both.
        if (location != null && location.length > 1 && (location[0] != 0 || location[1] != 0)) {
            exParams.setGps_latitude(location[0]);
            exParams.setGps_longitude(location[1]);
        }
        exParams.setPayment_sdk_version(SdkVersion.getVersion());
        exParams.setCountryCode("CN");
        exParams.setCome_from("android");
    }

    private void buildFromSchemaParam(EXParams exParams) {
        if (mSchemaParam != null) {
            exParams.setExtraInfo(mSchemaParam.getExtraInfo());
        }

    }

    private void buildFromCheckoutCache(EXParams exParams) {
        BizInfo bizInfo = new BizInfo();
        bizInfo.setPhone(orderCache.getReservePhone());
        bizInfo.setAddress_id(orderCache.getDeliverAddressId());
        // Sends "user" only when the cache marks the address as chosen by the user, and "system"
        // in every other case.
        bizInfo.setAddress_select_by(orderCache.isAddressSelectedByUser() ? "user" : "system");
        // A cached address type of -1 means unset, so the common service's current address type
        // value is used instead.
        bizInfo.setAddressType(orderCache.getAddressType() == -1 ? ServiceLocator.getCommonService().getAddressType().value : orderCache.getAddressType());
        bizInfo.setDescription(orderCache.getRemarksOrEmpty());
        bizInfo.setAnonymous(orderCache.isAnonymous());

        if (orderCache.getInvoice() != null) {
            bizInfo.setInvoiceId(orderCache.getInvoice().getId());
            bizInfo.setInvoiceHeader(orderCache.getInvoice().getInvoicePayTo());
            bizInfo.setInvoiceTaxNumber(orderCache.getInvoice().getTaxNumber());
        }

        //餐盒数量
        bizInfo.setNumber_of_meals(orderCache.getTableware());
        //餐具
        bizInfo.setCancel_disposable_tableware(orderCache.isJoinGreenPlan() ? 1 : 0);
        //模式
        bizInfo.setPersistMode(DinnerwareHelper.getPersistMode());

        // 手机号隐号
        if (orderCache.getGiverPhone() != null && -1 != orderCache.getGiverPhone().getOrderPhoneType()) {
            // Giver-phone fields are copied only when a giver phone exists and its order phone
            // type is not -1; otherwise they stay at BizInfo defaults.
            bizInfo.setUserPhone(orderCache.getGiverPhone().getUserPhone());
            bizInfo.setOrderPhoneType(orderCache.getGiverPhone().getOrderPhoneType());
            WmLogger.log(TAG, "getGreeting=" + orderCache.getGiverPhone().getGreeting());
            bizInfo.setGreeting(orderCache.getGiverPhone().getGreeting());
            bizInfo.setRequired(orderCache.getGiverPhone().isRequired());
        }
        bizInfo.setLoadStrategy(SmartCache2.getModeName());

        bizInfo.setTerminalParams(CashierUtils.getPayTerminalParams());
        // bizInfo travels as a JSON string nested inside exParams, not as a nested object, after
        // getBizInfoStr merges the cache entries into it.
        exParams.setBizInfo(getBizInfoStr(bizInfo));

        // 统一收银台开关
        exParams.setUnionContainer(AbTestUtils.isEnabled("useUnionContainer", "enable", "1", "1"));
    }

    /**
     * Merges into one JSON object: the BizInfo fields, then the cache's node actions and
     * restaurant node actions, then the JSON stored under "wmCheckoutCache". Later putAll calls overwrite equal keys,
     * so if both BizInfo and the stored cache have "phone", the cached value is sent. Any
     * exception while merging is caught, and the object built up to that point is returned.
     */
    private String getBizInfoStr(BizInfo bizInfo) {
        // This step serializes BizInfo and parses it back, which yields a mutable JSONObject keyed
        // by fastjson's field names. It sits outside the try, so a failure here is not caught and
        // propagates to the caller.
        JSONObject bizInfoObject = JSON.parseObject(JSON.toJSONString(bizInfo));
        try {
            bizInfoObject.putAll(orderCache.getNodeActionCache());
            bizInfoObject.putAll(orderCache.getRestaurantNodeActionCache());
            // An absent or empty stored value is skipped, so only the node-action caches are
            // merged in that case.
            String cacheJson = Hawk.get("wmCheckoutCache");
            if (StringUtils2.isNotEmpty(cacheJson)) {
                JSONObject cacheBizObject = JSON.parseObject(cacheJson);
                if (cacheBizObject != null) {
                    bizInfoObject.putAll(cacheBizObject);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returned even after a caught exception, so a partial merge is sent rather than failing
        // the build.
        return bizInfoObject.toJSONString();
    }

    /**
     * Uses no instance state. The params string is wrapped by Gson as {"request": params}, so a
     * JSON params value is sent as an escaped string inside that field. The response is delivered
     * to the callback as a JSONObject.
     */
    public static void sendRenewSVIP(final String api, final String params, String version, final BizCallback<JSONObject> callback) {
        final Map<String, String> transParamsMap = new HashMap<>();
        transParamsMap.put("request", params);
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder(api)
                .setApi(api)
                .setMethod(HttpMethod2.POST)
                .setBody(RequestBody2.create(new Gson().toJson(transParamsMap)))
                .build();

        NetService.getInstance().requestAsyncByClass(request, JSONObject.class, callback);
    }
}
