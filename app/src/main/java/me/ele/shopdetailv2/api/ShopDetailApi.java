/*
 * Builds and sends the shop-detail network requests, and turns an Intent's extras or a URI's query
 * string into the parameters those requests need. Each small request builder fills a parameter
 * map, serializes it to JSON as the request data and hands the MtopRequest to MtopManager for an
 * asynchronous POST, whose parsed result reaches the caller's callback. For the shop head and body
 * queries, parseIntentParams reads the launch extras, records the pindan state and builds the cart
 * DTO. buildExtraFromIntent then adds second-level extras, and both results go to
 * ShopDetailMtopRequester. parseUriParams repeats the intent parsing against URI query parameters.
 */
package me.ele.shopdetailv2.api;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.cart.CartServiceLocator;
import me.ele.cart.ServerCartClient;
import me.ele.cart.v2.model.CartMtopDTO;
import me.ele.cartv2.cart.view.CartExtras;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.log.LogUtil2;
import me.ele.service.address.AddressService;
import me.ele.service.shopping.CartData;
import me.ele.shopdetailv2.error.ShopDetailMtopRequester;
import me.ele.shopdetailv2.model.GenericCardItem;
import me.ele.shopdetailv2.model.TelephoneDo;
import me.ele.shopdetailv2.model.CartRequestParams;
import me.ele.shopdetailv2.model.TwoLevelMap;
import me.ele.wm.net.MtopPO;
import me.ele.wm.net.SafeMtopCallback;
import me.ele.wm.utils.AddressInfoManager;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class ShopDetailApi {

    /**
     * Shared dispatch target checked at the top of every method: when
     * AndroidInstantRuntime.support returns true for the method's key, the arguments are forwarded
     * to ipc$dispatch, its result is returned, and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Builds the generic-card query. It combines the current location with the three ids, so the
     * server sees the store, the card and the sku chosen for it.
     */
    private static MtopRequest buildGenericCardRequest(String eleStoreId,
            String genericCardId,
            String skuId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23981")) {
            return (MtopRequest) change.ipc$dispatch("23981", new Object[]{eleStoreId, genericCardId, skuId});
        }

        // Index 0 is sent as latitude and index 1 as longitude. The fallback variant is used here,
        // unlike queryBrandId, which calls plain getLocation.
        double[] locations = AddressInfoManager.getLocationWithFallback(
                BaseApplication.getInstance(AddressService.class));
        Map<String, String> paraMap = new HashMap();
        paraMap.put("latitude", String.valueOf(locations[0]));
        paraMap.put("longitude", String.valueOf(locations[1]));
        // The "originaljson" type in the data matches the ORIGINALJSON response type that
        // queryGenericCardItem sets on the business object.
        paraMap.put("type", "originaljson");
        paraMap.put("eleStoreId", eleStoreId);
        paraMap.put("genericCardId", genericCardId);
        paraMap.put("skuId", skuId);
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.waimai.store.detail.generic.card.added.item.query");
        // The whole map becomes one JSON string set as the request data, so every value, the
        // coordinates included, travels as a string field.
        String dataStr = JSON.toJSONString(paraMap);
        request.setData(dataStr);
        request.setVersion("1.0");
        // The request is marked as needing neither ecode nor a session.
        request.setNeedEcode(false);
        request.setNeedSession(false);
        return request;
    }

    /**
     * Sends the generic-card query asynchronously. Nothing is returned, and the parsed
     * GenericCardItem or the failure reaches only the callback.
     */
    public static void queryGenericCardItem(
            String eleStoreId,
            String genericCardId,
            String skuId,
            SafeMtopCallback<GenericCardItem> callback) {


        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23994")) {
            change.ipc$dispatch("23994", new Object[]{eleStoreId, genericCardId, skuId, callback});
        } else {
            MtopBusiness business = MtopManager.guideBusiness(
                    buildGenericCardRequest(
                            eleStoreId,
                            genericCardId,
                            skuId
                    )
            );
            // The response type and method must be set before asyncRequest, because asyncRequest
            // sends the business object as configured.
            business.setJsonType(JsonTypeEnum.ORIGINALJSON).reqMethod(MethodEnum.POST);
            // MtopManager parses the response body into GenericCardItem before it calls the
            // callback.
            MtopManager.asyncRequest(business, GenericCardItem.class, callback);
        }
    }

    /**
     * Unlike the generic-card builder, this request carries no location, only the store id and the
     * response type.
     */
    private static MtopRequest buildTelephoneRequest(String storeId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23988")) return (MtopRequest) change.ipc$dispatch("23988", new Object[]{storeId});
        Map paraMap = new HashMap();
        paraMap.put("type", "originaljson");
        paraMap.put("eleStoreId", storeId);
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.wamai.store.detail.business.tab.phone");
        String dataStr = JSON.toJSONString(paraMap);
        request.setData(dataStr);
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        return request;
    }

    /**
     * Asynchronously fetches the store's phone data, parsed into TelephoneDo and delivered to the
     * callback, using the same POST and ORIGINALJSON setup as queryGenericCardItem.
     */
    public static void queryTelephone(String storeId, SafeMtopCallback<TelephoneDo> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24062")) {
            change.ipc$dispatch("24062", new Object[]{storeId, callback});
        } else {
            MtopBusiness business = MtopManager.guideBusiness(ShopDetailApi.buildTelephoneRequest(storeId));
            business.setJsonType(JsonTypeEnum.ORIGINALJSON).reqMethod(MethodEnum.POST);
            MtopManager.asyncRequest(business, TelephoneDo.class, callback);
        }
    }

    /**
     * Returns null without building anything when the intent gives no usable restaurant_id.
     * Otherwise it returns the head query business from ShopDetailMtopRequester, and the caller
     * decides when to send it.
     */
    public static MtopBusiness createShopBusiness(Intent intent, Map<String, String> params, MtopManager.MtopCallback2 mtopCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24077")) return (MtopBusiness) change.ipc$dispatch("24077", new Object[]{intent, params, mtopCallback});
        // Parsing has side effects, because it saves pindan state and builds the cart DTO. This
        // happens before any request object exists.
        CartRequestParams requestParams = ShopDetailApi.parseIntentParams(intent);
        if (requestParams == null) {
            return null;
        }
        ShopDetailMtopRequester requester = new ShopDetailMtopRequester();
        TwoLevelMap extra = ShopDetailApi.buildExtraFromIntent(intent, params);
        // extraParams is passed as a JSON string, while the business type, which is already a
        // string, goes through String.valueOf unchanged.
        return requester.queryHeadWithExtras(requestParams.shopId, String.valueOf(requestParams.businessType), requestParams.menuExtraInfo, requestParams.storeTransmit, requestParams.shareTransmit, requestParams.source, requestParams.extraParams.toJSONString(), requestParams.cartDto, extra, mtopCallback);
    }

    /**
     * Same steps as createShopBusiness, but it asks the requester for the body query instead of
     * the head query.
     */
    public static MtopBusiness createShopBusinessForSend(Intent intent, Map<String, String> params, MtopManager.MtopCallback2 mtopCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24068")) return (MtopBusiness) change.ipc$dispatch("24068", new Object[]{intent, params, mtopCallback});
        CartRequestParams requestParams = ShopDetailApi.parseIntentParams(intent);
        if (requestParams == null) {
            return null;
        }
        ShopDetailMtopRequester requester = new ShopDetailMtopRequester();
        TwoLevelMap extra = ShopDetailApi.buildExtraFromIntent(intent, params);
        return requester.queryBodyWithExtras(requestParams.shopId, String.valueOf(requestParams.businessType), requestParams.menuExtraInfo, requestParams.storeTransmit, requestParams.shareTransmit, requestParams.source, requestParams.extraParams.toJSONString(), requestParams.cartDto, extra, mtopCallback);
    }

    /**
     * Returns null when the intent, its extras bundle or restaurant_id is missing or empty.
     * Otherwise every other extra is optional: missing strings default to "" and missing ints to
     * 0.
     */
    public static CartRequestParams parseIntentParams(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24018")) return (CartRequestParams) change.ipc$dispatch("24018", new Object[]{intent});
        if (intent == null) {
            return null;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        // restaurant_id is the only required extra. It is read through the intent, although the
        // rest come from the bundle.
        String restaurantId = intent.getStringExtra("restaurant_id");
        if (TextUtils.isEmpty(restaurantId)) {
            return null;
        }
        CartData cartOperationData;
        // A cart_operations value that cannot be read as CartData is logged and treated as absent,
        // so a bad extra never stops the page from loading.
        try {
            cartOperationData = (CartData) extras.getSerializable("cart_operations");
        }
        catch (Throwable thr) {
            LogUtil2.logError2("shopdetailv2", "", "cartOperationData serializable error", thr);
            cartOperationData = null;
        }
        int businessType = extras.getInt("from_business_type", 0);
        if (cartOperationData == null) {
            cartOperationData = new CartData();
        }
        String alscStoreId = extras.getString("alsc_store_id", "");
        // The business type is written into the cart data before CartExtras is built, so the cart
        // tag and food entities read later see it.
        cartOperationData.setBusinessType(businessType);
        CartExtras cartExtras = new CartExtras.Builder().shopId(restaurantId).setClearCartAfterPindan(true).cartOperationData(cartOperationData).setAlscStoreId(alscStoreId).build();
        String menuExtraInfo = extras.getString("menu_extra_info", "");
        String storeTransmit = extras.getString("storeTransmit", "");
        String shareTransmit = extras.getString("shareTransmit", "");
        String pindanId = extras.getString("cart_id", "");
        String pindanSig = extras.getString("sig", "");
        String pindanOwner = extras.getString("owner", "");
        String targetFoodId = extras.getString("target_food_id", "");
        String targetSkuId = extras.getString("target_sku_id", "");
        String fillStoreId = extras.getString("fillStoreId", "");
        int pdUserTag = extras.getInt("pdUserTag", 0);
        String source = extras.getString("source", "");
        // Only the exact source "pindan" counts. For example, "pindan" gives isPindan true and
        // source "pindan", while "" or "share" gives false and a null source.
        boolean isPindan = TextUtils.equals(source, "pindan");
        String sourceParam = isPindan ? "pindan" : null;
        // Optional keys are added only when they are present. For example, target_food_id "12"
        // with no sku, pdUserTag 0 and no fillStoreId yields just targetFoodId "12" and
        // businessType, because businessType is always put.
        JSONObject extParam = new JSONObject();
        if (!TextUtils.isEmpty(targetFoodId)) {
            extParam.put("targetFoodId", targetFoodId);
        }
        if (!TextUtils.isEmpty(targetSkuId)) {
            extParam.put("targetSkuId", targetSkuId);
        }
        if (pdUserTag != 0) {
            extParam.put("pdUserTag", pdUserTag);
        }
        if (!TextUtils.isEmpty(fillStoreId)) {
            extParam.put("fillStoreId", fillStoreId);
        }
        extParam.put("businessType", businessType);

        // Runs on every successful parse, even when not in pindan mode. In that case isPindan is
        // false and the id, sig and owner are usually empty strings.
        CartServiceLocator.getPindanCartManager().savePindan(restaurantId, ServiceLocator.getAccountService().getUserId(), pindanId, pindanSig, pindanOwner, isPindan);
        // Builds the cart DTO from the cart tag, the food entities and the initial clear state
        // that LocalCartView derives from cartExtras. It passes null or false for the remaining
        // options.
        CartMtopDTO cartMtopDTO = ServerCartClient.getInstance().getCartMtopDTO(restaurantId, alscStoreId, businessType, isPindan, cartExtras.getCartTag(), null, LocalCartView.getFoodEntities(cartExtras), null, null, null, false, LocalCartView.getInitCartClearState(cartExtras));
        CartRequestParams params = new CartRequestParams();
        params.shopId = restaurantId;
        // Stored as a string even though it was read as an int.
        params.businessType = String.valueOf(businessType);
        params.menuExtraInfo = menuExtraInfo;
        params.storeTransmit = storeTransmit;
        params.shareTransmit = shareTransmit;
        params.source = sourceParam;
        params.extraParams = extParam;
        params.cartDto = cartMtopDTO;
        return params;
    }

    /**
     * Maps each query parameter name to its decoded value. Android's getQueryParameter returns the
     * first value, so for a repeated name such as ?a=1&a=2 the map keeps "1".
     */
    private static Map<String, String> parseUriQuery(String uriString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24084")) return (Map) change.ipc$dispatch("24084", new Object[]{uriString});
        Uri uri = Uri.parse(uriString);
        if (uri == null) {
            return null;
        }
        Set<String> parameterNames = uri.getQueryParameterNames();
        Map<String, String> query = new HashMap<String, String>();
        for (String name : parameterNames) {
            query.put(name, uri.getQueryParameter(name));
        }
        return query;
    }

    /**
     * A null map or a missing key gives defaultValue; any other value is converted with
     * String.valueOf.
     */
    private static String getStringParam(Map<String, String> params, String key, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24010")) return (String) change.ipc$dispatch("24010", new Object[]{params, key, defaultValue});
        if (params == null) {
            return defaultValue;
        }
        Object value = params.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    /**
     * A null map or a missing key gives defaultValue. A present but non-numeric value makes
     * Integer.parseInt throw NumberFormatException, and nothing here catches it.
     */
    private static int getIntParam(Map<String, String> params, String key, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24002")) return ((Integer) change.ipc$dispatch("24002", new Object[]{params, key, defaultValue})).intValue();
        if (params == null) {
            return defaultValue;
        }
        Object value = params.get(key);
        return value == null ? defaultValue : Integer.parseInt(String.valueOf(value));
    }

    /**
     * Mirrors parseIntentParams, but reads from URI query parameters, and cart_operations arrives
     * as JSON text parsed by fastjson. It returns null when restaurant_id is missing or empty, and
     * it has the same pindan-saving side effect.
     */
    public static CartRequestParams parseUriParams(String uriString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24025")) return (CartRequestParams) change.ipc$dispatch("24025", new Object[]{uriString});
        Map<String, String> query = ShopDetailApi.parseUriQuery(uriString);
        String restaurantId = ShopDetailApi.getStringParam(query, "restaurant_id", null);
        if (TextUtils.isEmpty(restaurantId)) {
            return null;
        }
        CartData cartOperationData;
        try {
            // Whether parseObject returns null for missing text or throws on malformed text, the
            // code below falls back to a new empty CartData.
            cartOperationData = JSON.parseObject(ShopDetailApi.getStringParam(query, "cart_operations", null), CartData.class);
        }
        catch (Throwable thr) {
            LogUtil2.logError2("shopdetailv2", "", "cartOperationData serializable error", thr);
            cartOperationData = null;
        }
        // Unlike the cart_operations parse, this read sits outside the try. A non-numeric
        // from_business_type, or a non-numeric pdUserTag further down, throws
        // NumberFormatException out of this method.
        int businessType = ShopDetailApi.getIntParam(query, "from_business_type", 0);
        if (cartOperationData == null) {
            cartOperationData = new CartData();
        }
        String alscStoreId = ShopDetailApi.getStringParam(query, "alsc_store_id", "");
        cartOperationData.setBusinessType(businessType);
        CartExtras cartExtras = new CartExtras.Builder().shopId(restaurantId).setClearCartAfterPindan(true).cartOperationData(cartOperationData).setAlscStoreId(alscStoreId).build();
        String menuExtraInfo = ShopDetailApi.getStringParam(query, "menu_extra_info", "");
        String storeTransmit = ShopDetailApi.getStringParam(query, "storeTransmit", "");
        String shareTransmit = ShopDetailApi.getStringParam(query, "shareTransmit", "");
        String pindanId = ShopDetailApi.getStringParam(query, "cart_id", "");
        String pindanSig = ShopDetailApi.getStringParam(query, "sig", "");
        String pindanOwner = ShopDetailApi.getStringParam(query, "owner", "");
        String targetFoodId = ShopDetailApi.getStringParam(query, "target_food_id", "");
        String targetSkuId = ShopDetailApi.getStringParam(query, "target_sku_id", "");
        String fillStoreId = ShopDetailApi.getStringParam(query, "fillStoreId", "");
        int pdUserTag = ShopDetailApi.getIntParam(query, "pdUserTag", 0);
        String source = ShopDetailApi.getStringParam(query, "source", "");
        boolean isPindan = TextUtils.equals(source, "pindan");
        String sourceParam = isPindan ? "pindan" : null;
        JSONObject extParam = new JSONObject();
        if (!TextUtils.isEmpty(targetFoodId)) {
            extParam.put("targetFoodId", targetFoodId);
        }
        if (!TextUtils.isEmpty(targetSkuId)) {
            extParam.put("targetSkuId", targetSkuId);
        }
        if (pdUserTag != 0) {
            extParam.put("pdUserTag", pdUserTag);
        }
        if (!TextUtils.isEmpty(fillStoreId)) {
            extParam.put("fillStoreId", fillStoreId);
        }
        extParam.put("businessType", businessType);

        CartServiceLocator.getPindanCartManager().savePindan(restaurantId, ServiceLocator.getAccountService().getUserId(), pindanId, pindanSig, pindanOwner, isPindan);
        CartMtopDTO cartMtopDTO = ServerCartClient.getInstance().getCartMtopDTO(restaurantId, alscStoreId, businessType, isPindan, cartExtras.getCartTag(), null, LocalCartView.getFoodEntities(cartExtras), null, null, null, false, LocalCartView.getInitCartClearState(cartExtras));
        CartRequestParams params = new CartRequestParams();
        params.shopId = restaurantId;
        params.businessType = String.valueOf(businessType);
        params.menuExtraInfo = menuExtraInfo;
        params.storeTransmit = storeTransmit;
        params.shareTransmit = shareTransmit;
        params.source = sourceParam;
        params.extraParams = extParam;
        params.cartDto = cartMtopDTO;
        return params;
    }

    /**
     * Returns null when the intent or its extras are missing. Otherwise it returns a TwoLevelMap
     * whose secondary part may hold o2o_extra_param and whose combined field is the caller's
     * outParams map itself.
     */
    public static TwoLevelMap buildExtraFromIntent(Intent intent, Map<String, String> outParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24049")) return (TwoLevelMap) change.ipc$dispatch("24049", new Object[]{intent, outParams});
        TwoLevelMap extraParam = new TwoLevelMap();
        if (intent == null) {
            return null;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        String o2oExtraParam = extras.getString("o2o_extra_param");
        if (!TextUtils.isEmpty(o2oExtraParam)) {
            // The key is added only when it is non-empty, so an absent or blank o2o_extra_param
            // leaves the secondary part empty.
            extraParam.putSecondary("o2o_extra_param", extras.getString("o2o_extra_param"));
        }
        // The map reference is assigned, not copied, so later changes the caller makes to
        // outParams are visible through combined.
        extraParam.combined = outParams;
        return extraParam;
    }

    /**
     * URI counterpart of buildExtraFromIntent. o2o_extra_param comes from the decoded query
     * string, and outParams is again attached by reference.
     */
    public static TwoLevelMap buildExtraFromUri(String uriString, Map<String, String> outParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24056")) return (TwoLevelMap) change.ipc$dispatch("24056", new Object[]{uriString, outParams});
        TwoLevelMap extraParam = new TwoLevelMap();
        Uri uri = Uri.parse(uriString);
        if (uri == null) {
            return null;
        }
        String o2oExtraParam = uri.getQueryParameter("o2o_extra_param");
        if (!TextUtils.isEmpty(o2oExtraParam)) {
            extraParam.putSecondary("o2o_extra_param", o2oExtraParam);
        }
        extraParam.combined = outParams;
        return extraParam;
    }

    /**
     * Sends a brand-id lookup for a single brand, together with the current location and address
     * parameters, and delivers the parsed MtopPO to the callback.
     */
    public static void queryBrandId(String brandId, SafeMtopCallback<MtopPO> mtopCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24037")) {
            change.ipc$dispatch("24037", new Object[]{brandId, mtopCallback});
        } else {
            Map paraMap = new HashMap();
            paraMap.put("type", "originaljson");
            JSONArray brandIds = new JSONArray();
            brandIds.add(brandId);
            // The id list is sent as a JSON array string nested inside the data. For example,
            // brandId "88" becomes the field value ["88"] rather than a real array.
            paraMap.put("brandIds", brandIds.toString());
            double[] locations = AddressInfoManager.getLocation();
            paraMap.put("latitude", String.valueOf(locations[0]));
            paraMap.put("longitude", String.valueOf(locations[1]));
            // bizExt carries the address parameters as their own JSON string, so the server
            // receives JSON text nested inside the JSON request data.
            paraMap.put("bizExt", JSONObject.toJSONString(AddressInfoManager.getAddressParams()));
            MtopRequest request = new MtopRequest();
            request.setApiName("mtop.alsc.waimai.store.brand.id.query");
            String dataStr = JSON.toJSONString(paraMap);
            request.setData(dataStr);
            request.setVersion("1.0");
            request.setNeedEcode(false);
            request.setNeedSession(false);
            MtopBusiness business = MtopManager.guideBusiness(request);
            business.setJsonType(JsonTypeEnum.ORIGINALJSON).reqMethod(MethodEnum.POST);
            MtopManager.asyncRequest(business, MtopPO.class, mtopCallback);
        }
    }
}
