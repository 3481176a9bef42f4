/*
 * Builds and sends shop detail page requests over MTOP in three shapes: one full-page query, a
 * split head/body pair, and prefetch versions of the head and body. Every path goes through
 * buildMtopRequest, which turns the map from buildParams into the request's JSON data string. That
 * map holds location, city, store id, the caller's transmit strings, cart data and any
 * RequestParams3 extras. Each MtopBusiness is set to ORIGINALJSON and POST, then either sent at
 * once or, for the two createPrefetch methods, returned unsent for the caller to fire. Head and
 * body sends can pass a check built on ShopDetailData.headInValid or bodyInValid, through
 * MtopRecoverManager or, when static MTOP is on, through RecoverCallback.
 */
package me.ele.shopdetailv2.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.CollectionUtils2;
import me.ele.cart.v2.model.CartMtopDTO;
import me.ele.component.util.GuideApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.shopdetailv2.model.RequestParams3;
import me.ele.shopdetailv2.model.ShopDetailData;
import me.ele.shopdetailv2.model.Spd2PageDo;
import me.ele.shopdetailv2.workers.WMPreloadManager;
import me.ele.wm.recover.MtopRecoverManager;
import me.ele.wm.recover.RecoverCallback;
import me.ele.wm.utils.AddressInfo;
import me.ele.wm.utils.JsonUtils2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class ShopDetailRequester {
    /**
     * Read at the top of every method. When AndroidInstantRuntime.support accepts it for the
     * method's string key, the call goes to ipc$dispatch with the arguments boxed in an Object
     * array (this first for instance methods). The body below is then skipped and the dispatch
     * result is returned instead.
     */
    private static transient IpChange $ipChange;
    protected final AccountFacade accountService = ServiceLocator.getAccountService();
    /**
     * buildParams uses this service twice: AddressInfo.getLocation reads the coordinates from it,
     * and the cityId value is read from its getPhone().
     */
    protected final AddressService cityLocator = ServiceLocator.getCommonService();

    /**
     * Full-page query: fixes the API name and goes through buildRequest, so no RequestParams3
     * extras or headers are involved.
     */
    private MtopRequest buildQueryRequest(String eleStoreId, String businessType, String referUrl, String expObject, String mutilScore, String compoundInfo, String extInfo, CartMtopDTO cartMtopDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2488")) {
            return (MtopRequest) ipChange.ipc$dispatch("2488", new Object[]{this, eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO});
        }
        return buildRequest("mtop.alsc.wamai.store.detail.v2.query", eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO);
    }

    /**
     * Passes null for RequestParams3, so buildParams merges no extra parameters and the request
     * carries only the fixed keys built from the other arguments.
     */
    private MtopRequest buildRequest(String apiName, String eleStoreId, String businessType, String referUrl, String expObject, String mutilScore, String compoundInfo, String extInfo, CartMtopDTO cartMtopDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2587")) {
            return (MtopRequest) ipChange.ipc$dispatch("2587", new Object[]{this, apiName, eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO});
        }
        return buildMtopRequest(apiName, eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO, null);
    }

    /**
     * Single place where an MtopRequest is assembled; the full-page, head, body and prefetch
     * requests all get their data string here.
     */
    private MtopRequest buildMtopRequest(String apiName, String eleStoreId, String businessType, String referUrl, String expObject, String mutilScore, String compoundInfo, String extInfo, CartMtopDTO cartMtopDTO, RequestParams3 params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2606")) {
            return (MtopRequest) ipChange.ipc$dispatch("2606", new Object[]{this, apiName, eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO, params});
        }
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        // The parameter map is serialized to a JSON object string; every value is a String, so
        // nested parts such as extraInfo and cartExtInfo arrive as JSON text inside JSON.
        request.setData(JSON.toJSONString(buildParams(eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO, params)));
        // Version, needEcode and needSession are the same for every API name this class uses;
        // callers cannot change them.
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        return request;
    }

    /**
     * Builds the flat string map sent as request data. Keys always put: latitude, longitude,
     * cityId, type, eleStoreId, extraInfo and scene. businessType and extInfo are put only when
     * non-empty, and cartExtInfo and bizExt only when a cart DTO is given.
     */
    private Map<String, String> buildParams(String eleStoreId, String businessType, String referUrl, String expObject, String mutilScore, String compoundInfo, String extInfo, CartMtopDTO cartMtopDTO, RequestParams3 params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2628")) {
            return (Map) ipChange.ipc$dispatch("2628", new Object[]{this, eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO, params});
        }
        // Index 0 is sent as latitude and index 1 as longitude, so the returned array must hold at
        // least two entries.
        double[] point = AddressInfo.getLocation(this.cityLocator);
        Map<String, String> querys = new HashMap<>();
        querys.put("latitude", String.valueOf(point[0]));
        querys.put("longitude", String.valueOf(point[1]));
        // cityId comes from getPhone() on the address service, not from the point read above.
        querys.put("cityId", this.cityLocator.getPhone());
        if (!TextUtils.isEmpty(businessType)) {
            querys.put("businessType", businessType);
        }
        // type is always originaljson, matching the ORIGINALJSON json type every caller sets on
        // its business.
        querys.put("type", "originaljson");
        querys.put("eleStoreId", eleStoreId);
        // extraInfo starts from the map parsed out of referUrl. storeTransmit and shareTransmit
        // then overwrite any keys of the same name it held. expObject and mutilScore may be null,
        // and the keys are still put, with null values.
        Map<String, String> extra = JsonUtils2.stringToMap(referUrl);
        extra.put("storeTransmit", expObject);
        extra.put("shareTransmit", mutilScore);
        // The merged map is nested as a JSON string, so the server receives extraInfo as a string
        // field, not an object.
        querys.put("extraInfo", JSONObject.toJSONString(extra));
        if (!TextUtils.isEmpty(extInfo)) {
            querys.put("extInfo", extInfo);
        }
        // Both cart entries come from the same DTO: the whole object as JSON, and its bizExt field
        // serialized on its own.
        if (cartMtopDTO != null) {
            querys.put("cartExtInfo", cartMtopDTO.toJSONString());
            querys.put("bizExt", JSON.toJSONString(cartMtopDTO.bizExt));
        }
        // scene is put unconditionally, even when compoundInfo is null or empty, unlike
        // businessType and extInfo.
        querys.put("scene", compoundInfo);
        // putAll runs last, so RequestParams3 entries replace earlier keys. For example, if
        // getAllParams() holds scene=x, the compoundInfo value is dropped and x is sent. A null
        // params or an empty map adds nothing.
        if (params != null && CollectionUtils2.isNotEmpty(params.getAllParams())) {
            querys.putAll(params.getAllParams());
        }
        return querys;
    }

    /**
     * Sends the full-page query at once, with no extra headers and no validity check; the callback
     * goes straight to MtopManager.asyncRequest with Spd2PageDo as the response type.
     */
    public void fetchPage(String eleStoreId, String businessType, String referUrl, @Nullable String expObject, @Nullable String mutilScore, String compoundInfo, String extInfo, CartMtopDTO cartMtopDTO, MtopManager.ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2655")) {
            ipChange.ipc$dispatch("2655", new Object[]{this, eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO, callback});
            // Void method, so the dispatch result is dropped and this return skips the body.
            return;
        }
        MtopBusiness business = GuideApi.buildBusiness(buildQueryRequest(eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO));
        // Every business in this class gets ORIGINALJSON and POST, in line with the
        // type=originaljson parameter.
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(business, Spd2PageDo.class, callback);
    }

    /**
     * Head request without RequestParams3. The MtopBusiness that createHeadRequest returns is
     * discarded, so callers of this method cannot hold on to it.
     */
    public void fetchHeadPage(String eleStoreId, String businessType, String referUrl, @Nullable String expObject, @Nullable String mutilScore, String compoundInfo, String extInfo, CartMtopDTO cartMtopDTO, MtopManager.ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2866")) {
            ipChange.ipc$dispatch("2866", new Object[]{this, eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO, callback});
        } else {
            createHeadRequest(eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO, null, callback);
        }
    }

    /**
     * Despite its name, this sends the head request immediately and returns the business already
     * in flight. The steps run in this order: build the request, set json type and method, add
     * params headers, then send.
     */
    public MtopBusiness createHeadRequest(String eleStoreId, String businessType, String referUrl, @Nullable String expObject, @Nullable String mutilScore, String compoundInfo, String extInfo, CartMtopDTO cartMtopDTO, RequestParams3 params, MtopManager.ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2889")) {
            return (MtopBusiness) ipChange.ipc$dispatch("2889", new Object[]{this, eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO, params, callback});
        }
        MtopBusiness business = GuideApi.buildBusiness(buildMtopRequest("mtop.alsc.waimai.store.detail.head.query", eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO, params));
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        applyHeaders(business, params);
        // MtopRecoverManager receives isHeadInvalid as the check for this response; what happens
        // when the check returns true is decided inside MtopRecoverManager.
        MtopRecoverManager.asyncRequestWithCallback(business, Spd2PageDo.class, callback, (statusCode, response, outDo) -> isHeadInvalid(statusCode, response, outDo));
        return business;
    }

    // A response counts as invalid unless it carries shop detail data whose head is valid.
    private static boolean isHeadInvalid(int statusCode, MtopResponse response, BaseOutDo outDo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2765")) {
            return ((Boolean) ipChange.ipc$dispatch("2765", new Object[]{Integer.valueOf(statusCode), response, outDo})).booleanValue();
        }
        // statusCode and response are not read; only the parsed outDo decides. A null outDo, an
        // outDo of another class, or data of another type falls through to true, so an empty or
        // malformed response counts as invalid.
        if (outDo instanceof Spd2PageDo) {
            Object data = outDo.getData();
            if (data instanceof ShopDetailData) {
                return ((ShopDetailData) data).headInValid();
            }
        }
        return true;
    }

    /**
     * Body counterpart of fetchHeadPage, except that it returns the business from
     * buildBodyRequest, which has already been sent.
     */
    public MtopBusiness createBodyRequest(String eleStoreId, String businessType, String referUrl, @Nullable String expObject, @Nullable String mutilScore, String compoundInfo, String extInfo, CartMtopDTO cartMtopDTO, MtopManager.ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2795")) {
            return (MtopBusiness) ipChange.ipc$dispatch("2795", new Object[]{this, eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO, callback});
        }
        return buildBodyRequest(eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO, null, callback);
    }

    /**
     * Like createHeadRequest, this sends right away: body API name, params headers, then
     * MtopRecoverManager with isBodyInvalid as the check.
     */
    public MtopBusiness buildBodyRequest(String eleStoreId, String businessType, String referUrl, @Nullable String expObject, @Nullable String mutilScore, String compoundInfo, String extInfo, CartMtopDTO cartMtopDTO, RequestParams3 params, MtopManager.ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2832")) {
            return (MtopBusiness) ipChange.ipc$dispatch("2832", new Object[]{this, eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO, params, callback});
        }
        MtopBusiness business = GuideApi.buildBusiness(buildMtopRequest("mtop.alsc.waimai.store.detail.body.query", eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO, params));
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        applyHeaders(business, params);
        MtopRecoverManager.asyncRequestWithCallback(business, Spd2PageDo.class, callback, (statusCode, response, outDo) -> isBodyInvalid(statusCode, response, outDo));
        return business;
    }

    /**
     * Body counterpart of isHeadInvalid. Only a Spd2PageDo whose data is a ShopDetailData reaches
     * bodyInValid(); any other outDo, including null, yields true.
     */
    private static boolean isBodyInvalid(int statusCode, MtopResponse response, BaseOutDo outDo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2745")) {
            return ((Boolean) ipChange.ipc$dispatch("2745", new Object[]{Integer.valueOf(statusCode), response, outDo})).booleanValue();
        }
        if (outDo instanceof Spd2PageDo) {
            Object data = outDo.getData();
            if (data instanceof ShopDetailData) {
                return ((ShopDetailData) data).bodyInValid();
            }
        }
        return true;
    }

    /**
     * Copies params.defaultParams onto the business as headers, and does nothing when params is
     * null or that map is empty. This field is separate from getAllParams(), which buildParams
     * merges into the request data.
     */
    private void applyHeaders(MtopBusiness business, RequestParams3 params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2459")) {
            ipChange.ipc$dispatch("2459", new Object[]{this, business, params});
        } else if (params != null) {
            Map<String, String> headers = params.defaultParams;
            if (CollectionUtils2.isNotEmpty(headers)) {
                business.headers(headers);
            }
        }
    }

    /**
     * Same empty check as applyHeaders, but for a map the caller built; the prefetch methods use
     * it for their single prefetch header.
     */
    private void applyHeaderMap(MtopBusiness business, Map<String, String> headers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2471")) {
            ipChange.ipc$dispatch("2471", new Object[]{this, business, headers});
        } else if (CollectionUtils2.isNotEmpty(headers)) {
            business.headers(headers);
        }
    }

    /**
     * Builds a head request without sending it; requestPrefetchHead sends it, or the caller may
     * send it itself. Unlike createHeadRequest, it turns on directCallback and directTransmission
     * and attaches no validity check.
     */
    public MtopBusiness createPrefetchHeadRequest(boolean prefetch, String eleStoreId, String businessType, String referUrl, @Nullable String expObject, @Nullable String mutilScore, String compoundInfo, String extInfo, CartMtopDTO cartMtopDTO, RequestParams3 params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2559")) {
            return (MtopBusiness) ipChange.ipc$dispatch("2559", new Object[]{this, Boolean.valueOf(prefetch), eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO, params});
        }
        MtopBusiness business = GuideApi.buildBusiness(buildMtopRequest("mtop.alsc.waimai.store.detail.head.query", eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO, params));
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        business.directCallback(true);
        business.directTransmission(true);
        Map<String, String> headers = new HashMap<>();
        // The flag becomes the header value, "1" for true and "0" for false. The header is set in
        // both cases, never left out.
        headers.put("x-eshadow-prefetch", prefetch ? "1" : "0");
        applyHeaderMap(business, headers);
        // params.defaultParams are applied after the prefetch header, in a second headers call on
        // the same business.
        applyHeaders(business, params);
        return business;
    }

    /**
     * Builds the request with createPrefetchHeadRequest and sends it with
     * MtopManager.asyncRequest. wrapHeadCallback puts a RecoverCallback in front of the caller's
     * callback only when static MTOP is on.
     */
    public MtopBusiness requestPrefetchHead(boolean prefetch, String eleStoreId, String businessType, String referUrl, @Nullable String expObject, @Nullable String mutilScore, String compoundInfo, String extInfo, CartMtopDTO cartMtopDTO, RequestParams3 params, MtopManager.ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2901")) {
            return (MtopBusiness) ipChange.ipc$dispatch("2901", new Object[]{this, Boolean.valueOf(prefetch), eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO, params, callback});
        }
        MtopBusiness business = createPrefetchHeadRequest(prefetch, eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO, params);
        MtopManager.asyncRequest(business, Spd2PageDo.class, wrapHeadCallback(business, callback));
        return business;
    }

    /**
     * Body twin of createPrefetchHeadRequest: it differs only in the API name, and it is also
     * returned unsent.
     */
    public MtopBusiness createPrefetchBodyRequest(boolean prefetch, String eleStoreId, String businessType, String referUrl, @Nullable String expObject, @Nullable String mutilScore, String compoundInfo, String extInfo, CartMtopDTO cartMtopDTO, RequestParams3 params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2500")) {
            return (MtopBusiness) ipChange.ipc$dispatch("2500", new Object[]{this, Boolean.valueOf(prefetch), eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO, params});
        }
        MtopBusiness business = GuideApi.buildBusiness(buildMtopRequest("mtop.alsc.waimai.store.detail.body.query", eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO, params));
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        business.directCallback(true);
        business.directTransmission(true);
        Map<String, String> headers = new HashMap<>();
        headers.put("x-eshadow-prefetch", prefetch ? "1" : "0");
        applyHeaderMap(business, headers);
        applyHeaders(business, params);
        return business;
    }

    /**
     * Same as requestPrefetchHead, but for the body API and with wrapBodyCallback.
     */
    public MtopBusiness requestPrefetchBody(boolean prefetch, String eleStoreId, String businessType, String referUrl, @Nullable String expObject, @Nullable String mutilScore, String compoundInfo, String extInfo, CartMtopDTO cartMtopDTO, RequestParams3 params, MtopManager.ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2855")) {
            return (MtopBusiness) ipChange.ipc$dispatch("2855", new Object[]{this, Boolean.valueOf(prefetch), eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO, params, callback});
        }
        MtopBusiness business = createPrefetchBodyRequest(prefetch, eleStoreId, businessType, referUrl, expObject, mutilScore, compoundInfo, extInfo, cartMtopDTO, params);
        MtopManager.asyncRequest(business, Spd2PageDo.class, wrapBodyCallback(business, callback));
        return business;
    }

    /**
     * Returns normalCallback unchanged unless WMPreloadManager.isStaticMtop() is true. Otherwise
     * it returns a RecoverCallback built with true, the business, Spd2PageDo, normalCallback and
     * isRecoveredBodyInvalid as its check. The head version passes false in that first argument.
     */
    public static MtopManager.ResultCallback wrapBodyCallback(MtopBusiness business, MtopManager.ResultCallback normalCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2677")) {
            return (MtopManager.ResultCallback) ipChange.ipc$dispatch("2677", new Object[]{business, normalCallback});
        }
        if (!WMPreloadManager.isStaticMtop()) {
            return normalCallback;
        }
        return new RecoverCallback<>(true, business, Spd2PageDo.class, normalCallback, (status, response, outDo) -> isRecoveredBodyInvalid(status, response, outDo));
    }

    /**
     * Check used by the body RecoverCallback. It applies the same rule as isBodyInvalid, with
     * status and response unused.
     */
    private static boolean isRecoveredBodyInvalid(int status, MtopResponse response, BaseOutDo outDo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2711")) {
            return ((Boolean) ipChange.ipc$dispatch("2711", new Object[]{Integer.valueOf(status), response, outDo})).booleanValue();
        }
        if (outDo instanceof Spd2PageDo) {
            Object data = outDo.getData();
            if (data instanceof ShopDetailData) {
                return ((ShopDetailData) data).bodyInValid();
            }
        }
        return true;
    }

    /**
     * Head counterpart of wrapBodyCallback: when static MTOP is on, the RecoverCallback gets false
     * as its first argument and isRecoveredHeadInvalid as its check.
     */
    public static MtopManager.ResultCallback wrapHeadCallback(MtopBusiness business, MtopManager.ResultCallback normalCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2699")) {
            return (MtopManager.ResultCallback) ipChange.ipc$dispatch("2699", new Object[]{business, normalCallback});
        }
        if (!WMPreloadManager.isStaticMtop()) {
            return normalCallback;
        }
        return new RecoverCallback<>(false, business, Spd2PageDo.class, normalCallback, (status, response, outDo) -> isRecoveredHeadInvalid(status, response, outDo));
    }

    /**
     * Same rule as isHeadInvalid: the result is true unless outDo is a Spd2PageDo carrying
     * ShopDetailData, in which case headInValid() decides.
     */
    private static boolean isRecoveredHeadInvalid(int status, MtopResponse response, BaseOutDo outDo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2725")) {
            return ((Boolean) ipChange.ipc$dispatch("2725", new Object[]{Integer.valueOf(status), response, outDo})).booleanValue();
        }
        if (outDo instanceof Spd2PageDo) {
            Object data = outDo.getData();
            if (data instanceof ShopDetailData) {
                return ((ShopDetailData) data).headInValid();
            }
        }
        return true;
    }
}
