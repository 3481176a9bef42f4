/*
 * Builds and sends the shop detail page requests. queryPage, queryHead and queryBody each choose
 * an API name and pass their arguments through buildRequest and buildParams into the same JSON
 * data map. Each then posts an original-JSON MtopBusiness whose response is parsed as Spd2PageDo.
 * queryPage hands the result straight to MtopManager, while the head and body queries go through
 * MtopRecoverManager with a static check that reads the matching headInValid or bodyInValid flag
 * from the returned ShopDetailSections. Location, city and account data come from the services
 * looked up once per instance.
 */
package me.ele.shopdetailv2.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.LocationUtils;
import me.ele.cart.v2.model.CartMtopDTO;
import me.ele.component.support.MtopHelper;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;
import me.ele.shopdetailv2.model.Spd2PageDo;
import me.ele.shopdetailv2.model.ShopDetailSections;
import me.ele.wm.recover.MtopRecoverManager;
import me.ele.wm.utils.ExtraParser;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 商详页面请求
 */

public class StoreDetailRequester {
    /**
     * Non-null only when AndroidInstantRuntime has replacements; each method below first offers
     * its call to it and returns early if the call is taken.
     */
    private static transient IpChange $ipChange;
    protected final AccountFacade account = ServiceLocator.getAccountService();
    protected final AddressManager config = ServiceLocator.getService(AddressManager.class);

    static {
        ReportUtil.addClassCallTime(-1763011267);
    }

    /**
     * Wraps buildRequest with the v2 page query API name; all other arguments pass through
     * unchanged.
     */
    private MtopRequest buildQueryRequest(String eleStoreId, String businessType, String extraInfo,
                                          String storeTransmit, String shareTransmit, String shopScene, String extraInfoPage, CartMtopDTO cartExt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2386")) {
            return (MtopRequest) change.ipc$dispatch("2386", new Object[]{this, eleStoreId, businessType, extraInfo, storeTransmit, shareTransmit, shopScene, extraInfoPage, cartExt});
        }
        return buildRequest("mtop.alsc.wamai.store.detail.v2.query", eleStoreId, businessType, extraInfo, storeTransmit, shareTransmit, shopScene, extraInfoPage, cartExt);
    }

    /**
     * Every detail request shares version 1.0, no ecode and no session, and only the API name
     * differs between callers. A change to these flags therefore affects page, head and body
     * queries alike.
     */
    private MtopRequest buildRequest(String apiName, String eleStoreId, String businessType, String extraInfo,
                                     String storeTransmit, String shareTransmit, String shopScene, String extraInfoPage, CartMtopDTO cartExt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2402")) {
            return (MtopRequest) change.ipc$dispatch("2402", new Object[]{this, apiName, eleStoreId, businessType, extraInfo, storeTransmit, shareTransmit, shopScene, extraInfoPage, cartExt});
        }
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setData(JSON.toJSONString(
                buildParams(eleStoreId, businessType, extraInfo, storeTransmit, shareTransmit, shopScene, extraInfoPage, cartExt)));
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        return request;
    }

    /**
     * Collects the request fields as strings. Callers serialise the returned map to JSON, so every
     * value must already be text, which is why nested values are converted with toJSONString here.
     */
    private Map<String, String> buildParams(String eleStoreId, String businessType, String extraInfo,
                                            String storeTransmit, String shareTransmit, String shopScene, String extraInfoPage, CartMtopDTO cartExt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2422")) {
            return (Map) change.ipc$dispatch("2422", new Object[]{this, eleStoreId, businessType, extraInfo, storeTransmit, shareTransmit, shopScene, extraInfoPage, cartExt});
        }
        // The address geohash is decoded into a latitude at index 0 and a longitude at index 1.
        double[] decodes = LocationUtils.decodeGeoHash(config.getAddressText());

        Map<String, String> params = new HashMap<>();

        params.put("latitude", String.valueOf(decodes[0]));
        params.put("longitude", String.valueOf(decodes[1]));
        params.put("cityId", config.getPhone());
        if (!TextUtils.isEmpty(businessType)) {
            params.put("businessType", businessType);
        }
        // type is fixed to originaljson, matching the ORIGINALJSON parsing set on each
        // MtopBusiness.
        params.put("type", "originaljson");
        params.put("eleStoreId", eleStoreId);
        // extraInfo is parsed into a map and the two transmit values are merged in, so the
        // extraInfo key is always set. storeTransmit and shareTransmit are put even when they are
        // null.
        Map<String, String> extraInfoMap = ExtraParser.parseToMap(extraInfo);
        extraInfoMap.put("storeTransmit", storeTransmit);
        extraInfoMap.put("shareTransmit", shareTransmit);
        params.put("extraInfo", JSONObject.toJSONString(extraInfoMap));
        // Unlike extraInfo, extInfo is only added for a non-empty extraInfoPage.
        if (!TextUtils.isEmpty(extraInfoPage)) {
            params.put("extInfo", extraInfoPage);
        }
        // Cart data is optional: with a null cartExt neither cartExtInfo nor bizExt is sent.
        // Otherwise the cart DTO and its bizExt are each serialised to a JSON string value.
        if (cartExt != null) {
            params.put("cartExtInfo", cartExt.toJSONString());
            params.put("bizExt", JSON.toJSONString(cartExt.bizExt));
        }
        // scene is put without a check, so a null shopScene still creates the key.
        params.put("scene", shopScene);
        return params;
    }

    /**
     * 商详请求
     */
    public void queryPage(String eleStoreId, String businessType, String extraInfo,
                          @Nullable String storeTransmit, @Nullable String shareTransmit, String shopScene, String extraInfoPage, CartMtopDTO cartExt, MtopManager.MtopCallback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2446")) {
            change.ipc$dispatch("2446", new Object[]{this, eleStoreId, businessType, extraInfo, storeTransmit, shareTransmit, shopScene, extraInfoPage, cartExt, callback});
            return;
        }
        // The page query is parsed as Spd2PageDo and passed directly to the callback without a
        // validity check.
        MtopRequest request = buildQueryRequest(eleStoreId, businessType, extraInfo, storeTransmit, shareTransmit, shopScene, extraInfoPage, cartExt);
        MtopBusiness mtopBusiness = MtopHelper.createMtopBusiness(request);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(mtopBusiness, Spd2PageDo.class, callback);
    }

    public void queryHead(String eleStoreId, String businessType, String extraInfo,
                          @Nullable String storeTransmit, @Nullable String shareTransmit, String shopScene, String extraInfoPage, CartMtopDTO cartExt, MtopManager.MtopCallback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2494")) {
            change.ipc$dispatch("2494", new Object[]{this, eleStoreId, businessType, extraInfo, storeTransmit, shareTransmit, shopScene, extraInfoPage, cartExt, callback});
            return;
        }
        // Head data uses its own API name but the same parameter map as the page query.
        MtopRequest request = buildRequest(
                "mtop.alsc.waimai.store.detail.head.query",
                eleStoreId,
                businessType,
                extraInfo,
                storeTransmit,
                shareTransmit,
                shopScene,
                extraInfoPage,
                cartExt);
        MtopBusiness mtopBusiness = MtopHelper.createMtopBusiness(request);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);
        // The lambda forwards the three response arguments to isHeadValid, the check
        // MtopRecoverManager is given for this request.
        MtopRecoverManager.requestAsync(mtopBusiness, Spd2PageDo.class, callback, (int token, MtopResponse baseOutDo, BaseOutDo baseVO) -> isHeadValid(token, baseOutDo, baseVO));
    }

    /**
     * Returns the sections' headInValid() result when the parsed object is a Spd2PageDo whose data
     * is ShopDetailSections. Any other shape, including a null object, returns true.
     */
    private static boolean isHeadValid(int token, MtopResponse baseOutDo, BaseOutDo baseVO) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2473")) {
            return (Boolean) change.ipc$dispatch("2473", new Object[]{token, baseOutDo, baseVO});
        }
        if (baseVO instanceof Spd2PageDo) {
            Object data = baseVO.getData();
            if (data instanceof ShopDetailSections) {
                boolean val = ((ShopDetailSections) data).headInValid();
                return val;
            }
        }
        return true;
    }

    public void queryBody(String eleStoreId, String businessType, String extraInfo,
                          @Nullable String storeTransmit, @Nullable String shareTransmit, String shopScene, String extraInfoPage, CartMtopDTO cartExt, MtopManager.MtopCallback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2485")) {
            change.ipc$dispatch("2485", new Object[]{this, eleStoreId, businessType, extraInfo, storeTransmit, shareTransmit, shopScene, extraInfoPage, cartExt, callback});
            return;
        }
        MtopRequest request = buildRequest(
                "mtop.alsc.waimai.store.detail.body.query",
                eleStoreId,
                businessType,
                extraInfo,
                storeTransmit,
                shareTransmit,
                shopScene,
                extraInfoPage,
                cartExt);
        MtopBusiness mtopBusiness = MtopHelper.createMtopBusiness(request);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);
        // Same flow as queryHead, with the body API name and isBodyValid as the check.
        MtopRecoverManager.requestAsync(mtopBusiness, Spd2PageDo.class, callback, StoreDetailRequester::isBodyValid);
    }

    /**
     * Mirrors isHeadValid but reads bodyInValid(); a response of another type, or one without
     * ShopDetailSections data, returns true.
     */
    private static boolean isBodyValid(int token, MtopResponse baseOutDo, BaseOutDo baseVO) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2463")) {
            return (Boolean) change.ipc$dispatch("2463", new Object[]{token, baseOutDo, baseVO});
        }
        if (baseVO instanceof Spd2PageDo) {
            Object data = baseVO.getData();
            if (data instanceof ShopDetailSections) {
                return ((ShopDetailSections) data).bodyInValid();
            }
        }
        return true;
    }
}
