/*
 * Builds and sends the network requests behind a shop detail screen: static helpers fill a string
 * map (store id, card, sku or brand ids, coordinates), serialize it as the MtopRequest data, wrap
 * it in a POST business that expects original JSON, and pass it to MtopManager.asyncRequest with a
 * typed callback. A second path reads launch input, either Intent extras or a URI query string,
 * into CartRequestParams and RequestParams3. createIntentBusiness and createIntentBusinessAlt then
 * hand these to ShopDetailRequester. Both parsers read the same keys with the same defaults,
 * record group-cart state through the cart manager and build a cart DTO from the local cart.
 */
package me.ele.shopdetailv2.request2;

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
import me.ele.log.LogFacade;
import me.ele.service.address.AddressService;
import me.ele.service.shopping.CartData;
import me.ele.shopdetailv2.model.GenericCardItem;
import me.ele.shopdetailv2.model.CartRequestParams;
import me.ele.shopdetailv2.model.RequestParams3;
import me.ele.shopdetailv2.model.TelephoneDo;
import me.ele.shopdetailv2.request.ShopDetailRequester;
import me.ele.wm.net.ShopMtopCallback;
import me.ele.wm.net.MtopPO;
import me.ele.wm.utils.AddressInfo;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class ShopDetailRequests {

    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support accepts a method's
     * key, that method returns the dispatcher's result and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Builds, but does not send, the request for a generic card item. It combines the store, card
     * and sku ids with the coordinates of the current address.
     */
    private static MtopRequest buildGenericCardRequest(String shopID, String genericCardId, String specialSkuId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44")) {
            return (MtopRequest) ipChange.ipc$dispatch("44",
                    new Object[]{shopID, genericCardId, specialSkuId});
        }
        // Index 0 is sent as latitude and index 1 as longitude, as the map keys below show.
        double[] location = AddressInfo.getLocation(BaseApplication.getInstance(AddressService.class));
        Map<String, String> data = new HashMap<>();
        data.put("latitude", String.valueOf(location[0]));
        data.put("longitude", String.valueOf(location[1]));
        // This "originaljson" marker matches the ORIGINALJSON type that callers set on the
        // wrapping business.
        data.put("type", "originaljson");
        data.put("eleStoreId", shopID);
        data.put("genericCardId", genericCardId);
        data.put("skuId", specialSkuId);

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.waimai.store.detail.generic.card.added.item.query");
        // The whole map becomes one JSON object string, such as
        // {"eleStoreId":"12","skuId":"7",...}. HashMap gives no fixed key order.
        request.setData(JSON.toJSONString(data));
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        return request;
    }

    /**
     * Returns nothing: the result reaches the caller only through the callback, parsed as
     * GenericCardItem.
     */
    public static void queryGenericCardItem(String shopID, String genericCardId, final String
            specialSkuId, final ShopMtopCallback<GenericCardItem> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65")) {
            ipChange.ipc$dispatch("65",
                    new Object[]{shopID, genericCardId, specialSkuId, callback});
            return;
        }
        MtopRequest mtopRequest = buildGenericCardRequest(shopID, genericCardId, specialSkuId);
        // The JSON type and POST method are set on the business before asyncRequest, so the
        // request goes out with them.
        MtopBusiness mtopBusiness = MtopManager.guideBusiness(mtopRequest);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(mtopBusiness, GenericCardItem.class, callback);
    }

    /**
     * Unlike the card request, this carries no coordinates, only the type marker and the store id.
     */
    private static MtopRequest buildTelephoneRequest(String shopID) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52")) {
            return (MtopRequest) ipChange.ipc$dispatch("52", new Object[]{shopID});
        }
        Map<String, String> data = new HashMap<>();
        data.put("type", "originaljson");
        data.put("eleStoreId", shopID);

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.wamai.store.detail.business.tab.phone");
        request.setData(JSON.toJSONString(data));
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        return request;
    }

    /**
     * Same send sequence as queryGenericCardItem, but the callback receives a TelephoneDo.
     */
    public static void queryTelephone(String shopID, final ShopMtopCallback<TelephoneDo> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173")) {
            ipChange.ipc$dispatch("173", new Object[]{shopID, callback});
            return;
        }

        MtopRequest mtopRequest = buildTelephoneRequest(shopID);
        MtopBusiness mtopBusiness = MtopManager.guideBusiness(mtopRequest);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(mtopBusiness, TelephoneDo.class, callback);
    }

    /**
     * Returns null when the intent yields no cart parameters, so callers must handle a missing
     * business. Otherwise returns the business built by ShopDetailRequester.createHeadRequest.
     */
    public static MtopBusiness createIntentBusiness(Intent data, Map<String, String> queryParams, MtopManager.ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181")) {
            return (MtopBusiness) ipChange.ipc$dispatch("181", new Object[]{data, queryParams, callback});
        }
        // Null when the intent, its extras or restaurant_id is missing.
        CartRequestParams params2 = parseCartIntent(data);
        if (params2 == null) {
            return null;
        }

        ShopDetailRequester requester = new ShopDetailRequester();
        // Not null at this point: parseCartIntent has already required a non-null intent with
        // extras, and those are the only null cases of buildExtrasFromIntent.
        RequestParams3 params3 = buildExtrasFromIntent(data, queryParams);
        // businessType is already a string, so String.valueOf returns it unchanged. extraParams is
        // passed on as its JSON text.
        return requester.createHeadRequest(params2.shopId, String.valueOf(params2.businessType), params2.menuExtraInfo,
                params2.storeTransmit, params2.shareTransmit, params2.source,
                params2.extraParams.toJSONString(), params2.cartDto, params3, callback);
    }

    /**
     * Same parsing and null rules as createIntentBusiness; the only difference is that the
     * business comes from buildBodyRequest instead of createHeadRequest.
     */
    public static MtopBusiness createIntentBusinessAlt(Intent data, Map<String, String> queryParams, MtopManager.ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177")) {
            return (MtopBusiness) ipChange.ipc$dispatch("177", new Object[]{data, queryParams, callback});
        }
        CartRequestParams params2 = parseCartIntent(data);
        if (params2 == null) {
            return null;
        }

        ShopDetailRequester requester = new ShopDetailRequester();
        RequestParams3 params3 = buildExtrasFromIntent(data, queryParams);
        return requester.buildBodyRequest(params2.shopId, String.valueOf(params2.businessType), params2.menuExtraInfo,
                params2.storeTransmit, params2.shareTransmit, params2.source,
                params2.extraParams.toJSONString(), params2.cartDto, params3, callback);
    }

    /**
     * Turns launch extras into cart request parameters. It returns null for a null intent, missing
     * extras or an empty restaurant_id. Parsing has side effects: it saves group-cart state and
     * builds a cart DTO before returning.
     */
    public static CartRequestParams parseCartIntent(Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102")) {
            return (CartRequestParams) ipChange.ipc$dispatch("102", new Object[]{data});
        }
        if (data == null) {
            return null;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return null;
        }
        String shopID = data.getStringExtra("restaurant_id");
        if (TextUtils.isEmpty(shopID)) {
            return null;
        }

        CartData cartOperationData = null;
        // A missing key, or a value of another type, leaves cartOperationData null; a cast failure
        // is caught and logged. The null check below then supplies an empty CartData.
        try {
            cartOperationData = (CartData) bundle.getSerializable("cart_operations");
        } catch (Throwable e) {
            LogFacade.error("shopdetailv2", "", "cartOperationData serializable error", e);
        }

        // An absent from_business_type counts as 0.
        int businessType = bundle.getInt("from_business_type", 0);
        if (cartOperationData == null) {
            cartOperationData = new CartData();
        }
        String alscStoreId = bundle.getString("alsc_store_id", "");

        // The business type is stamped onto the cart data before CartExtras is built, so the
        // extras carry it.
        cartOperationData.setBusinessType(businessType);
        CartExtras cartExtras = new CartExtras.Builder().shopId(shopID)
                .setClearCartAfterPindan(true)
                .cartOperationData(cartOperationData)
                .setAlscStoreId(alscStoreId).build();

        // Each absent string extra becomes "" rather than null.
        String menuExtraInfo = bundle.getString("menu_extra_info", "");
        String storeTransmit = bundle.getString("storeTransmit", "");
        String shareTransmit = bundle.getString("shareTransmit", "");
        String cartId = bundle.getString("cart_id", "");
        String sig = bundle.getString("sig", "");
        String owner = bundle.getString("owner", "");
        String targetFoodId = bundle.getString("target_food_id", "");
        String targetSkuId = bundle.getString("target_sku_id", "");
        String fillStoreId = bundle.getString("fillStoreId", "");
        int pdUserTag = bundle.getInt("pdUserTag", 0);
        String source = bundle.getString("source", "");

        // only the group-order source is passed on
        boolean isPindan = TextUtils.equals(source, "pindan");
        // Example: source "pindan" stays "pindan" and isPindan is true. "", or any other value,
        // becomes null with isPindan false.
        source = isPindan ? "pindan" : null;
        // Optional keys are added only when non-empty or non-zero. For example, target_food_id
        // "f1", pdUserTag 0 and businessType 2 give {"targetFoodId":"f1","businessType":2}.
        JSONObject o_params = new JSONObject();
        if (!TextUtils.isEmpty(targetFoodId)) {
            o_params.put("targetFoodId", targetFoodId);
        }
        if (!TextUtils.isEmpty(targetSkuId)) {
            o_params.put("targetSkuId", targetSkuId);
        }
        if (pdUserTag != 0) {
            o_params.put("pdUserTag", pdUserTag);
        }
        if (!TextUtils.isEmpty(fillStoreId)) {
            o_params.put("fillStoreId", fillStoreId);
        }
        // businessType is always written, even when it is 0.
        o_params.put("businessType", businessType);
        // Stores the cart id, sig, owner and pindan flag for this shop and the current account's
        // user id. This happens before the cart DTO is built.
        CartServiceLocator.getPindanCartManager().savePindan(shopID, ServiceLocator.getAccountService().getUserId(), cartId,
                sig, owner, isPindan);

        // The DTO is built from the cart tag, food entities and initial clear state that
        // LocalCartView derives from cartExtras.
        CartMtopDTO cartMtopDTO = ServerCartClient.getInstance().getCartMtopDTO(shopID,
                alscStoreId, businessType, isPindan, cartExtras.getCartTag(), null,
                LocalCartView.getFoodEntities(cartExtras), null, null, null, false,
                LocalCartView.getInitCartClearState(cartExtras));

        CartRequestParams params2 = new CartRequestParams();
        params2.shopId = shopID;
        // Stored as text, so a business type of 2 becomes "2".
        params2.businessType = String.valueOf(businessType);
        params2.menuExtraInfo = menuExtraInfo;
        params2.storeTransmit = storeTransmit;
        params2.shareTransmit = shareTransmit;
        params2.source = source;
        params2.extraParams = o_params;
        params2.cartDto = cartMtopDTO;
        return params2;
    }

    /**
     * Collects every query parameter into a map. For a repeated name, getQueryParameter returns
     * only the first value, so ?a=1&a=2 gives a=1. Values come back decoded.
     */
    private static Map<String, String> parseQueryParams(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184")) {
            return (Map<String, String>) ipChange.ipc$dispatch("184", new Object[]{url});
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        Set<String> parameterNames = uri.getQueryParameterNames();
        for (String name : parameterNames) {
            String value = uri.getQueryParameter(name);
            params.put(name, value);
        }
        return params;
    }

    /**
     * Returns defaultValue for a null map or an absent key. A key present with an empty value, as
     * in ?source=, returns "" instead of the default.
     */
    private static String getQueryString(Map<String, String> params, String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "87")) {
            return (String) ipChange.ipc$dispatch("87", new Object[]{params, key, defaultValue});
        }
        if (params == null) {
            return defaultValue;
        }
        String value = params.get(key);
        if (value != null) {
            // value is already a String, so this returns it unchanged.
            return String.valueOf(value);
        }
        return defaultValue;
    }

    /**
     * Same lookup rules as getQueryString, but the value is parsed as an int.
     */
    private static int getQueryInt(Map<String, String> params, String key, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73")) {
            return ((Integer) ipChange.ipc$dispatch("73", new Object[]{params, key, defaultValue})).intValue();
        }
        if (params == null) {
            return defaultValue;
        }
        String value = params.get(key);
        if (value != null) {
            // Integer.parseInt throws NumberFormatException for text such as "" or "abc". Nothing
            // here catches it, so it reaches the caller.
            return Integer.parseInt(String.valueOf(value));
        }
        return defaultValue;
    }

    /**
     * Mirrors parseCartIntent, reading the same keys with the same defaults, but from the query
     * string of a URI. It returns null when restaurant_id is absent or empty.
     */
    public static CartRequestParams parseCartUri(String dataString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120")) {
            return (CartRequestParams) ipChange.ipc$dispatch("120", new Object[]{dataString});
        }
        Map<String, String> lParams = parseQueryParams(dataString);
        String shopID = getQueryString(lParams, "restaurant_id", null);
        if (TextUtils.isEmpty(shopID)) {
            return null;
        }

        CartData cartOperationData = null;
        try {
            // Here cart_operations is JSON text parsed into CartData rather than a serialized
            // object. A parse failure is logged, and the empty CartData fallback below applies.
            cartOperationData = JSON.parseObject(getQueryString(lParams, "cart_operations",
                    null), CartData.class);
        } catch (Throwable e) {
            LogFacade.error("shopdetailv2", "", "cartOperationData serializable error", e);
        }

        // A non-numeric from_business_type makes this throw; see getQueryInt.
        int businessType = getQueryInt(lParams, "from_business_type", 0);
        if (cartOperationData == null) {
            cartOperationData = new CartData();
        }
        String alscStoreId = getQueryString(lParams, "alsc_store_id", "");

        cartOperationData.setBusinessType(businessType);
        CartExtras cartExtras = new CartExtras.Builder().shopId(shopID)
                .setClearCartAfterPindan(true)
                .cartOperationData(cartOperationData)
                .setAlscStoreId(alscStoreId).build();

        String menuExtraInfo = getQueryString(lParams, "menu_extra_info", "");
        String storeTransmit = getQueryString(lParams, "storeTransmit", "");
        String shareTransmit = getQueryString(lParams, "shareTransmit", "");
        String cartId = getQueryString(lParams, "cart_id", "");
        String sig = getQueryString(lParams, "sig", "");
        String owner = getQueryString(lParams, "owner", "");
        String targetFoodId = getQueryString(lParams, "target_food_id", "");
        String targetSkuId = getQueryString(lParams, "target_sku_id", "");
        String fillStoreId = getQueryString(lParams, "fillStoreId", "");
        int pdUserTag = getQueryInt(lParams, "pdUserTag", 0);
        String source = getQueryString(lParams, "source", "");

        // only the group-order source is passed on
        boolean isPindan = TextUtils.equals(source, "pindan");
        // Same rule as the intent path: only "pindan" survives, and any other source becomes null.
        source = isPindan ? "pindan" : null;
        JSONObject o_params = new JSONObject();
        if (!TextUtils.isEmpty(targetFoodId)) {
            o_params.put("targetFoodId", targetFoodId);
        }
        if (!TextUtils.isEmpty(targetSkuId)) {
            o_params.put("targetSkuId", targetSkuId);
        }
        if (pdUserTag != 0) {
            o_params.put("pdUserTag", pdUserTag);
        }
        if (!TextUtils.isEmpty(fillStoreId)) {
            o_params.put("fillStoreId", fillStoreId);
        }
        // As in the intent path, businessType is always included in the extra params.
        o_params.put("businessType", businessType);
        // Same side effect as in parseCartIntent: group-cart state is saved before the DTO is
        // built.
        CartServiceLocator.getPindanCartManager().savePindan(shopID, ServiceLocator.getAccountService().getUserId(), cartId,
                sig, owner, isPindan);

        CartMtopDTO cartMtopDTO = ServerCartClient.getInstance().getCartMtopDTO(shopID,
                alscStoreId, businessType, isPindan, cartExtras.getCartTag(), null,
                LocalCartView.getFoodEntities(cartExtras), null, null, null, false,
                LocalCartView.getInitCartClearState(cartExtras));

        CartRequestParams params2 = new CartRequestParams();
        params2.shopId = shopID;
        params2.businessType = String.valueOf(businessType);
        params2.menuExtraInfo = menuExtraInfo;
        params2.storeTransmit = storeTransmit;
        params2.shareTransmit = shareTransmit;
        params2.source = source;
        params2.extraParams = o_params;
        params2.cartDto = cartMtopDTO;
        return params2;
    }

    /**
     * Returns null for a null intent or missing extras; otherwise returns a RequestParams3 holding
     * defaultParams.
     */
    public static RequestParams3 buildExtrasFromIntent(Intent data, Map<String, String> defaultParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159")) {
            return (RequestParams3) ipChange.ipc$dispatch("159", new Object[]{data, defaultParams});
        }
        RequestParams3 params3 = new RequestParams3();
        if (data == null) {
            return null;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return null;
        }
        // o2o_extra_param becomes a primary param only when it is non-empty. An absent or empty
        // extra adds nothing.
        if (!TextUtils.isEmpty(bundle.getString("o2o_extra_param"))) {
            params3.putPrimaryParam("o2o_extra_param", bundle.getString("o2o_extra_param"));
        }
        params3.defaultParams = defaultParams;
        return params3;
    }

    /**
     * URI counterpart of buildExtrasFromIntent: the same o2o_extra_param rule applied to the query
     * string, with the given map stored as defaultParams.
     */
    public static RequestParams3 buildExtrasFromUri(String url, Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166")) {
            return (RequestParams3) ipChange.ipc$dispatch("166", new Object[]{url, params});
        }
        RequestParams3 params3 = new RequestParams3();
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }
        // Null when the parameter is absent; for a repeated parameter this is the first value.
        String o2oExtraParam = uri.getQueryParameter("o2o_extra_param");
        if (!TextUtils.isEmpty(o2oExtraParam)) {
            params3.putPrimaryParam("o2o_extra_param", o2oExtraParam);
        }
        params3.defaultParams = params;
        return params3;
    }

    /**
     * Sends a brand id lookup for a single brand, and the callback receives an MtopPO. The request
     * is built and sent in one method.
     */
    public static void queryBrandIds(String brandId, ShopMtopCallback<MtopPO> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147")) {
            ipChange.ipc$dispatch("147", new Object[]{brandId, callback});
            return;
        }

        Map<String, String> data = new HashMap<>();
        data.put("type", "originaljson");
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(brandId);
        // The id is wrapped in a one-element JSON array and stored as text. Serializing the map
        // then nests it as a string: brandId "9" gives "brandIds":"[\"9\"]".
        data.put("brandIds", jsonArray.toString());
        // Uses AddressInfo's default location, not the current address location that the generic
        // card request reads.
        double[] locationDefault = AddressInfo.getDefaultLocation();
        data.put("latitude", String.valueOf(locationDefault[0]));
        data.put("longitude", String.valueOf(locationDefault[1]));
        // Address parameters are serialized to their own JSON string under bizExt, so they too
        // reach the server as nested text.
        data.put("bizExt", JSONObject.toJSONString(AddressInfo.getAddressParams()));

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.waimai.store.brand.id.query");
        mtopRequest.setData(JSON.toJSONString(data));
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
        MtopBusiness mtopBusiness = MtopManager.guideBusiness(mtopRequest);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(mtopBusiness, MtopPO.class, callback);
    }
}
