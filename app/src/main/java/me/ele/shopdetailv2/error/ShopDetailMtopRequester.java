/*
 * Builds and sends mtop POST requests for store detail data: a combined v2 query, separate head
 * and body queries, and prefetch variants of head and body. Every request goes through
 * buildApiRequest, which serializes the map from buildQueryParams (location, city, store id, extra
 * info, cart data and optional extras) into the request data. Head and body queries go through
 * MtopRecoverManager with a validity check on the parsed Spd2PageDo. The v2 query and the prefetch
 * fetches use MtopManager.asyncRequest instead, and the prefetch callback is wrapped in a
 * RecoverCallback only when WMPreloadManager reports static mtop.
 */
package me.ele.shopdetailv2.error;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.CollectionUtils2;
import me.ele.cart.v2.model.CartMtopDTO;
import me.ele.component.util.GuideRequests;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.shopdetailv2.model.Spd2PageDo;
import me.ele.shopdetailv2.model.ShopDetailData;
import me.ele.shopdetailv2.model.TwoLevelMap;
import me.ele.shopdetailv2.workers.WMPreloadManager;
import me.ele.wm.recover.MtopRecoverManager;
import me.ele.wm.recover.RecoverCallback;
import me.ele.wm.utils.AddressInfoManager;
import me.ele.wm.utils.ExtraParser;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class ShopDetailMtopRequester {

    /**
     * Both services are resolved from ServiceLocator when the instance is created; addressService
     * supplies the coordinates and city name put into every request.
     */
    protected final AccountFacade accountService = ServiceLocator.getAccountService();
    protected final AddressService addressService = ServiceLocator.getCommonService();

    /**
     * Response check handed to MtopRecoverManager for head queries: it returns whatever
     * headInValid() reports on a ShopDetailData held inside a Spd2PageDo, and true for any other
     * data, null included; statusCode and rawResponse play no part.
     */
    private static boolean isHeadValid(int statusCode, MtopResponse rawResponse, BaseOutDo data) {
        if (data instanceof Spd2PageDo) {
            final Object dataObj = ((Spd2PageDo) data).getData();
            if (dataObj instanceof ShopDetailData) {
                return ((ShopDetailData) dataObj).headInValid();
            }
        }
        return true;
    }

    /**
     * Response check for body queries, working like isHeadValid but returning bodyInValid() from
     * the ShopDetailData, and true when the data is not a Spd2PageDo holding one.
     */
    private static boolean isBodyValid(int statusCode, MtopResponse rawResponse, BaseOutDo data) {
        if (data instanceof Spd2PageDo) {
            final Object dataObj = ((Spd2PageDo) data).getData();
            if (dataObj instanceof ShopDetailData) {
                return ((ShopDetailData) dataObj).bodyInValid();
            }
        }
        return true;
    }

    /**
     * Same test as isHeadValid; wrapBodyCallback passes it to RecoverCallback on the prefetch
     * path.
     */
    private static boolean isPreloadHeadValid(int statusCode, MtopResponse rawResponse, BaseOutDo data) {
        if (data instanceof Spd2PageDo) {
            final Object dataObj = ((Spd2PageDo) data).getData();
            if (dataObj instanceof ShopDetailData) {
                return ((ShopDetailData) dataObj).headInValid();
            }
        }
        return true;
    }

    /**
     * Same test as isBodyValid; wrapHeadCallback passes it to RecoverCallback on the prefetch
     * path.
     */
    private static boolean isPreloadBodyValid(int statusCode, MtopResponse rawResponse, BaseOutDo data) {
        if (data instanceof Spd2PageDo) {
            final Object dataObj = ((Spd2PageDo) data).getData();
            if (dataObj instanceof ShopDetailData) {
                return ((ShopDetailData) dataObj).bodyInValid();
            }
        }
        return true;
    }

    /**
     * Used only by queryDetailV2; it differs from the head and body builders in its API name and
     * in never passing extras.
     */
    private MtopRequest buildV2Request(String storeId, String businessType, String extraInfo, String storeTransmit,
                                       String shareTransmit, String source, String extInfo,
                                       CartMtopDTO cartMtop) {
        return buildRequest(
                "mtop.alsc.wamai.store.detail.v2.query",
                storeId, businessType, extraInfo, storeTransmit, shareTransmit, source,
                extInfo, cartMtop);
    }

    /**
     * Passes null extras, so no TwoLevelMap entries are merged into the parameters.
     */
    private MtopRequest buildRequest(String apiName, String storeId, String businessType, String extraInfo,
                                     String storeTransmit, String shareTransmit, String source,
                                     String extInfo, CartMtopDTO cartMtop) {
        return buildApiRequest(
                apiName,
                storeId, businessType, extraInfo, storeTransmit, shareTransmit, source,
                extInfo, cartMtop, null);
    }

    /**
     * Shared by every query: the parameter map becomes one JSON string as the request data, with
     * version 1.0 and the request flagged as needing neither ecode nor session.
     */
    private MtopRequest buildApiRequest(String apiName, String storeId, String businessType, String extraInfo,
                                        String storeTransmit, String shareTransmit, String source,
                                        String extInfo, CartMtopDTO cartMtop, TwoLevelMap extras) {
        MtopRequest req = new MtopRequest();
        req.setApiName(apiName);
        Map<String, String> params = buildQueryParams(storeId, businessType, extraInfo,
                storeTransmit, shareTransmit, source, extInfo, cartMtop, extras);
        req.setData(JSON.toJSONString(params));
        req.setVersion("1.0");
        req.setNeedEcode(false);
        req.setNeedSession(false);
        return req;
    }

    private Map<String, String> buildQueryParams(String storeId, String businessType, String extraInfo,
                                                 String storeTransmit, String shareTransmit, String source,
                                                 String extInfo,
                                                 CartMtopDTO cartMtop, TwoLevelMap extras) {
        // The first array element is sent as latitude and the second as longitude;
        // getLocationWithFallback decides what comes back when no location is known.
        final double[] latlng = AddressInfoManager.getLocationWithFallback(addressService);
        final Map<String, String> params = new HashMap<>();
        params.put("latitude", String.valueOf(latlng[0]));
        params.put("longitude", String.valueOf(latlng[1]));
        // The address service's area name is what is sent under cityId.
        params.put("cityId", addressService.getAreaName());
        // businessType and extInfo are left out when null or empty, whereas eleStoreId and scene
        // are put unconditionally, even when their values are null.
        if (!TextUtils.isEmpty(businessType)) {
            params.put("businessType", businessType);
        }
        params.put("type", "originaljson");
        params.put("eleStoreId", storeId);
        // The parsed map is written into directly, so ExtraParser.parse must return a mutable map;
        // storeTransmit and shareTransmit are added to it, possibly as null, and the map is
        // serialized again as the extraInfo string, so parsed {a:1} becomes {a:1,
        // storeTransmit:..., shareTransmit:...}.
        final Map<String, String> extraInfoObj = ExtraParser.parse(extraInfo);
        extraInfoObj.put("storeTransmit", storeTransmit);
        extraInfoObj.put("shareTransmit", shareTransmit);
        params.put("extraInfo", JSONObject.toJSONString(extraInfoObj));
        if (!TextUtils.isEmpty(extInfo)) {
            params.put("extInfo", extInfo);
        }
        // Without a cart, neither cartExtInfo nor bizExt is sent.
        if (cartMtop != null) {
            params.put("cartExtInfo", cartMtop.toJSONString());
            params.put("bizExt", JSON.toJSONString(cartMtop.bizExt));
        }
        params.put("scene", source);
        // Extras are merged last, so any key in extras.getAll() replaces a parameter of the same
        // name set above; an entry scene=x, for example, overrides source.
        if (extras != null && CollectionUtils2.isMapNotEmpty(extras.getAll())) {
            params.putAll(extras.getAll());
        }
        return params;
    }

    /**
     * Sends the combined v2 query straight through MtopManager.asyncRequest, so no head or body
     * validity check is applied to its Spd2PageDo response.
     */
    public void queryDetailV2(String storeId, String businessType, String extraInfo, @Nullable String storeTransmit,
                              @Nullable String shareTransmit, String source, String extInfo,
                              CartMtopDTO cartMtop, MtopManager.MtopCallback2 callback) {
        final MtopRequest request = buildV2Request(storeId, businessType, extraInfo,
                storeTransmit, shareTransmit, source, extInfo, cartMtop);
        final MtopBusiness business = GuideRequests.createBusiness(request);
        // Original JSON and POST are set on every business this class creates, alongside the
        // type=originaljson parameter.
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(business, Spd2PageDo.class, callback);
    }

    public void queryHead(String storeId, String businessType, String extraInfo, @Nullable String storeTransmit,
                          @Nullable String shareTransmit, String source, String extInfo,
                          CartMtopDTO cartMtop, MtopManager.MtopCallback2 callback) {
        queryHeadWithExtras(storeId, businessType, extraInfo,
                storeTransmit, shareTransmit, source,
                extInfo, cartMtop, null, callback);
    }

    /**
     * Sends the head query and returns its business; extras feed both the query parameters and the
     * headers, and MtopRecoverManager judges the response with isHeadValid.
     */
    public MtopBusiness queryHeadWithExtras(String storeId, String businessType, String extraInfo,
                                            @Nullable String storeTransmit,
                                            @Nullable String shareTransmit, String source, String extInfo,
                                            CartMtopDTO cartMtop, TwoLevelMap extras,
                                            MtopManager.MtopCallback2 callback) {
        final MtopRequest request = buildApiRequest("mtop.alsc.waimai.store.detail.head.query",
                storeId, businessType, extraInfo, storeTransmit, shareTransmit,
                source, extInfo, cartMtop, extras);
        final MtopBusiness business = GuideRequests.createBusiness(request);

        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);

        // Headers have to be attached before requestAsync sends the business, otherwise they would
        // not reach this request.
        applyHeaders(business, extras);

        MtopRecoverManager.requestAsync(business, Spd2PageDo.class, callback, ShopDetailMtopRequester::isHeadValid);
        return business;
    }

    public MtopBusiness queryBody(String storeId, String businessType, String extraInfo, @Nullable String storeTransmit,
                                  @Nullable String shareTransmit, String source, String extInfo,
                                  CartMtopDTO cartMtop, MtopManager.MtopCallback2 callback) {
        return queryBodyWithExtras(storeId, businessType, extraInfo, storeTransmit, shareTransmit, source,
                extInfo, cartMtop, null, callback);
    }

    /**
     * Body counterpart of queryHeadWithExtras: same parameters and headers, the body API name, and
     * isBodyValid as the response check.
     */
    public MtopBusiness queryBodyWithExtras(String storeId, String businessType, String extraInfo,
                                            @Nullable String storeTransmit,
                                            @Nullable String shareTransmit, String source, String extInfo,
                                            CartMtopDTO cartMtop, TwoLevelMap extras,
                                            MtopManager.MtopCallback2 callback) {
        final MtopRequest request = buildApiRequest("mtop.alsc.waimai.store.detail.body.query",
                storeId, businessType, extraInfo, storeTransmit, shareTransmit,
                source, extInfo, cartMtop, extras);

        final MtopBusiness business = GuideRequests.createBusiness(request);

        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);

        applyHeaders(business, extras);

        MtopRecoverManager.requestAsync(business, Spd2PageDo.class, callback, ShopDetailMtopRequester::isBodyValid);
        return business;
    }

    /**
     * Takes headers from extras.combined, which is separate from the getAll() map used for query
     * parameters; a null extras or an empty combined map leaves the headers untouched.
     */
    private void applyHeaders(MtopBusiness business, TwoLevelMap extras) {
        if (null == extras) {
            return;
        }
        final Map<String, String> allHeaders = extras.combined;
        if (CollectionUtils2.isMapNotEmpty(allHeaders)) {
            business.headers(allHeaders);
        }
    }

    /**
     * Applies a plain header map only when it has entries; the prefetch builders use it for their
     * marker header.
     */
    private void applyHeaderMap(MtopBusiness business, Map<String, String> headers) {
        if (CollectionUtils2.isMapNotEmpty(headers)) {
            business.headers(headers);
        }
    }

    /**
     * Builds but does not send a prefetch head request: directCallback and directTransmission are
     * switched on, and x-eshadow-prefetch is 1 for the first request and 0 otherwise. Extras
     * headers are applied after that marker.
     */
    public MtopBusiness createPrefetchHeadBusiness(boolean isFirstRequest,
                                                   String storeId, String businessType, String extraInfo,
                                                   @Nullable String storeTransmit,
                                                   @Nullable String shareTransmit, String source, String extInfo,
                                                   CartMtopDTO cartMtop, TwoLevelMap extras) {
        final MtopRequest request = buildApiRequest("mtop.alsc.waimai.store.detail.head.query",
                storeId, businessType, extraInfo, storeTransmit, shareTransmit,
                source, extInfo, cartMtop, extras);

        final MtopBusiness business = GuideRequests.createBusiness(request);

        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        business.directCallback(true);
        business.directTransmission(true);

        final Map<String, String> headers = new HashMap<>();
        headers.put("x-eshadow-prefetch", isFirstRequest ? "1" : "0");

        applyHeaderMap(business, headers);
        applyHeaders(business, extras);

        return business;
    }

    /**
     * Sends the prefetch head business through MtopManager.asyncRequest, with the callback passed
     * through wrapBodyCallback, which checks responses with isPreloadHeadValid when static mtop is
     * on.
     */
    public MtopBusiness fetchHeadPrefetch(boolean isFirstRequest,
                                String storeId, String businessType, String extraInfo,
                                @Nullable String storeTransmit,
                                @Nullable String shareTransmit, String source, String extInfo,
                                CartMtopDTO cartMtop, TwoLevelMap extras, MtopManager.MtopCallback2 callback) {
        final MtopBusiness business = createPrefetchHeadBusiness(isFirstRequest,
                storeId, businessType, extraInfo, storeTransmit, shareTransmit,
                source, extInfo, cartMtop, extras);

        final MtopManager.MtopCallback2 bodyFetchCallback = wrapBodyCallback(business, callback);

        MtopManager.asyncRequest(business, Spd2PageDo.class, bodyFetchCallback);

        return business;
    }

    /**
     * Body twin of createPrefetchHeadBusiness, differing only in the API name; it is likewise
     * built without being sent.
     */
    public MtopBusiness createPrefetchBodyBusiness(boolean isFirstRequest,
                                          String storeId, String businessType, String extraInfo,
                                          @Nullable String storeTransmit,
                                          @Nullable String shareTransmit, String source, String extInfo,
                                          CartMtopDTO cartMtop, TwoLevelMap extras) {
        final MtopRequest request = buildApiRequest("mtop.alsc.waimai.store.detail.body.query",
                storeId, businessType, extraInfo, storeTransmit, shareTransmit,
                source, extInfo, cartMtop, extras);
        final MtopBusiness business = GuideRequests.createBusiness(request);

        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        business.directCallback(true);
        business.directTransmission(true);

        final Map<String, String> headers = new HashMap<>();
        headers.put("x-eshadow-prefetch", isFirstRequest ? "1" : "0");

        applyHeaderMap(business, headers);
        applyHeaders(business, extras);

        return business;
    }

    /**
     * Sends the prefetch body business, with the callback passed through wrapHeadCallback, whose
     * check is isPreloadBodyValid when static mtop is on.
     */
    public MtopBusiness fetchBodyPrefetch(boolean isFirstRequest,
                                String storeId, String businessType, String extraInfo,
                                @Nullable String storeTransmit,
                                @Nullable String shareTransmit, String source, String extInfo,
                                CartMtopDTO cartMtop, TwoLevelMap extras, MtopManager.MtopCallback2 callback) {
        final MtopBusiness business = createPrefetchBodyBusiness(isFirstRequest,
                storeId, businessType, extraInfo, storeTransmit, shareTransmit,
                source, extInfo, cartMtop, extras);

        final MtopManager.MtopCallback2 fetchHeadCallback = wrapHeadCallback(business, callback);

        MtopManager.asyncRequest(business, Spd2PageDo.class, fetchHeadCallback);

        return business;
    }

    /**
     * Returns callback unchanged unless WMPreloadManager.isStaticMtop() is true, in which case it
     * returns a RecoverCallback built with true, the business, Spd2PageDo and isPreloadBodyValid;
     * being static, it can wrap callbacks for businesses created elsewhere.
     */
    public static MtopManager.MtopCallback2 wrapHeadCallback(MtopBusiness business, MtopManager.MtopCallback2 callback) {
        final boolean isStaticMtop = WMPreloadManager.isStaticMtop();
        if (!isStaticMtop) return callback;
        return new RecoverCallback<>(true, business, Spd2PageDo.class, callback, ShopDetailMtopRequester::isPreloadBodyValid);
    }

    /**
     * Same as wrapHeadCallback, but the RecoverCallback is built with false and
     * isPreloadHeadValid.
     */
    public static MtopManager.MtopCallback2 wrapBodyCallback(MtopBusiness business, MtopManager.MtopCallback2 callback) {
        final boolean isStaticMtop = WMPreloadManager.isStaticMtop();
        if (!isStaticMtop) return callback;
        return new RecoverCallback<>(false, business, Spd2PageDo.class, callback, ShopDetailMtopRequester::isPreloadHeadValid);
    }

}
