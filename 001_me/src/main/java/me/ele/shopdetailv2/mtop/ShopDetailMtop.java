/*
 * Builds and sends the shop detail page's network requests. The generic-card item query and the
 * store telephone query each put a string map into an MtopRequest as JSON, then send it as an
 * async POST whose ORIGINALJSON reply is parsed into the given class for the callback.
 * fetchShopCart and updateShopCart both turn the launching Intent into CartRequestParams through
 * buildShopDetailParams and pass them to StoreDetailRequester's head or body query.
 * buildShopDetailParams also records pindan info on the pindan service each time it succeeds, so
 * every fetch or update repeats that side effect.
 */
package me.ele.shopdetailv2.mtop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.LocationUtils;
import me.ele.cart.CartServices;
import me.ele.cart.v2.model.CartMtopDTO;
import me.ele.cartv2.cart.view.CartExtras;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.log.LogFacade;
import me.ele.service.address.AddressManager;
import me.ele.service.shopping.CartData;
import me.ele.shopdetailv2.CartMtopHelper;
import me.ele.shopdetailv2.model.CartRequestParams;
import me.ele.shopdetailv2.model.GenericCardItem;
import me.ele.shopdetailv2.model.TelephoneDo;
import me.ele.shopdetailv2.request.StoreDetailRequester;
import me.ele.wm.net.NetCallback;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class ShopDetailMtop {
    /**
     * When the instant runtime reports a replacement for a static method here, that method
     * forwards its arguments to the replacement and returns, skipping its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(121173624);
    }

    private static MtopRequest buildGenericCardRequest(String eleStoreId, String genericCardId, String skuId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "515")) {
            return (MtopRequest) ipChange.ipc$dispatch("515", new Object[]{eleStoreId, genericCardId, skuId});
        }
        // The address text is decoded as a geohash; index 0 is sent as latitude and index 1 as
        // longitude, both as decimal strings.
        double[] latlng = LocationUtils.decodeGeoHash(BaseApplication.getInstance(AddressManager.class)
                .getAddressText());
        Map<String, String> data = new HashMap<>();
        data.put("latitude", String.valueOf(latlng[0]));
        data.put("longitude", String.valueOf(latlng[1]));
        // originaljson appears in the request body and is also set on the business through
        // setJsonType when the request is sent.
        data.put("type", "originaljson");
        data.put("eleStoreId", eleStoreId);
        data.put("genericCardId", genericCardId);
        data.put("skuId", skuId);
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.waimai.store.detail.generic.card.added.item.query");
        request.setData(JSON.toJSONString(data));
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        return request;
    }

    public static void queryGenericCardItem(String eleStoreId, String genericCardId, String skuId, NetCallback<GenericCardItem> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "526")) {
            ipChange.ipc$dispatch("526", new Object[]{eleStoreId, genericCardId, skuId, callback});
            return;
        }
        // guideBusiness wraps the built request. The JSON type and POST method are set on it
        // before asyncRequest, which parses the reply into GenericCardItem for the callback.
        MtopBusiness business = MtopManager.guideBusiness(buildGenericCardRequest(eleStoreId, genericCardId, skuId));
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(business, GenericCardItem.class, callback);
    }

    private static MtopRequest buildTelephoneRequest(String eleStoreId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "522")) {
            return (MtopRequest) ipChange.ipc$dispatch("522", new Object[]{eleStoreId});
        }
        // Unlike the generic-card request, no location is added; the body holds only type and
        // eleStoreId.
        Map<String, String> data = new HashMap<>();
        data.put("type", "originaljson");
        data.put("eleStoreId", eleStoreId);
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.wamai.store.detail.business.tab.phone");
        request.setData(JSON.toJSONString(data));
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        return request;
    }

    public static void queryTelephone(String eleStoreId, NetCallback<TelephoneDo> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "539")) {
            ipChange.ipc$dispatch("539", new Object[]{eleStoreId, callback});
            return;
        }
        MtopBusiness business = MtopManager.guideBusiness(buildTelephoneRequest(eleStoreId));
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(business, TelephoneDo.class, callback);
    }

    public static void fetchShopCart(Intent intent, MtopManager.MtopCallback2 callBack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "551")) {
            ipChange.ipc$dispatch("551", new Object[]{intent, callBack});
            return;
        }
        // A null result, from a missing intent, missing extras or an empty restaurant_id, returns
        // without a request, so callBack is never invoked in that case.
        CartRequestParams params = buildShopDetailParams(intent);
        if (params == null) {
            return;
        }
        StoreDetailRequester requester = new StoreDetailRequester();
        // The arguments are positional: skuId carries businessType as text, couponId carries
        // menu_extra_info, activityId carries storeTransmit and sourceType carries shareTransmit,
        // as mapped in buildShopDetailParams.
        requester.queryHead(params.shopId,
                String.valueOf(params.skuId),
                params.couponId,
                params.activityId,
                params.sourceType,
                params.traceId,
                params.extJson.toJSONString(),
                params.cartDto,
                callBack);
    }

    /**
     * This works like fetchShopCart but calls queryBody instead of queryHead. It builds the params
     * again, so the pindan service update runs again too.
     */
    public static void updateShopCart(Intent intent, MtopManager.MtopCallback2 callBack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "545")) {
            ipChange.ipc$dispatch("545", new Object[]{intent, callBack});
            return;
        }
        CartRequestParams params = buildShopDetailParams(intent);
        if (params == null) {
            return;
        }
        StoreDetailRequester requester = new StoreDetailRequester();
        requester.queryBody(params.shopId,
                String.valueOf(params.skuId),
                params.couponId,
                params.activityId,
                params.sourceType,
                params.traceId,
                params.extJson.toJSONString(),
                params.cartDto,
                callBack);
    }

    /**
     * Returns null when the intent, its extras or restaurant_id is missing or empty; otherwise
     * every other extra falls back to an empty string, 0 or false.
     */
    public static CartRequestParams buildShopDetailParams(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "530")) {
            return (CartRequestParams) ipChange.ipc$dispatch("530", new Object[]{intent});
        }

        if (intent == null) {
            return null;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        String restaurantId = intent.getStringExtra("restaurant_id");
        if (TextUtils.isEmpty(restaurantId)) {
            return null;
        }

        CartData cartOperationData = null;
        // A failed cast or deserialisation of cart_operations is logged and treated like an absent
        // entry, so an empty CartData is used below.
        try {
            cartOperationData = (CartData) extras.getSerializable("cart_operations");
        } catch (Throwable e) {
            LogFacade.logError("shopdetailv2", "", "cartOperationData serializable error", e);
        }
        // This defaults to 0 and is written into the CartData, into extJson and into params.skuId.
        int businessType = extras.getInt("from_business_type", 0);
        if (cartOperationData == null) {
            cartOperationData = new CartData();
        }

        String rankId = extras.getString("rank_id", "");
        String alscStoreId = extras.getString("alsc_store_id", "");

        cartOperationData.setBusinessType(businessType);
        // The CartExtras built here supply LocalCartView's food entities and initial clear state
        // to the cart DTO, and they always ask for the cart to be cleared after pindan.
        CartExtras extras2 = new CartExtras.Builder().shopId(restaurantId)
                .rankId(rankId)
                .setClearCartAfterPindan(true)
                .cartOperationData(cartOperationData)
                .setAlscStoreId(alscStoreId)
                .build();

        String menu_extra_info = extras.getString("menu_extra_info", "");
        String storeTransmit = extras.getString("storeTransmit", "");
        String shareTransmit = extras.getString("shareTransmit", "");

        String cartId = extras.getString("cart_id", "");
        String sig = extras.getString("sig", "");
        String owner = extras.getString("owner", "");

        String targetFoodId = extras.getString("target_food_id", "");
        String targetSkuId = extras.getString("target_sku_id", "");
        int pdUserTag = extras.getInt("pdUserTag", 0);
        // traceId is the literal pindan only when source equals pindan; otherwise it is null. For
        // example, source=pindan gives traceId pindan and passes pinDan=true to setPindanInfo.
        boolean pinDan = TextUtils.equals(extras.getString("source", ""), "pindan");
        String traceId;
        if (pinDan) {
            traceId = "pindan";
        } else {
            traceId = null;
        }

        // Optional keys are added only when set. With target_food_id 123, no target_sku_id and
        // pdUserTag 0, extJson becomes {targetFoodId:123, businessType:0}; businessType is always
        // present.
        JSONObject extJson = new JSONObject();
        if (!TextUtils.isEmpty(targetFoodId)) {
            extJson.put("targetFoodId", targetFoodId);
        }
        if (!TextUtils.isEmpty(targetSkuId)) {
            extJson.put("targetSkuId", targetSkuId);
        }
        if (pdUserTag != 0) {
            extJson.put("pdUserTag", pdUserTag);
        }

        extJson.put("businessType", businessType);

        // This runs for every non-null result, pindan or not. It passes the current user id and
        // the cart_id, sig and owner extras, which are empty strings when absent.
        CartServices.getPindanService()
                .setPindanInfo(restaurantId, ServiceLocator.getAccountService()
                        .getUserId(), cartId, sig, owner, pinDan);
        // Only the shop id and values taken from extras2 are supplied here; the other slots are
        // passed as null or 0.
        CartMtopDTO cartDto = new CartMtopHelper().buildRequest(restaurantId, null, null, LocalCartView
                .getFoodEntities(extras2), null, 0, LocalCartView.getInitCartClearState(extras2), null, extras2);

        CartRequestParams params = new CartRequestParams();
        params.shopId = restaurantId;
        // String.valueOf turns businessType 2 into "2", which fetchShopCart and updateShopCart
        // then pass as the requester's skuId argument.
        params.skuId = String.valueOf(businessType);
        params.couponId = menu_extra_info;
        params.activityId = storeTransmit;
        params.sourceType = shareTransmit;
        params.traceId = traceId;
        params.extJson = extJson;
        params.cartDto = cartDto;

        return params;
    }
}
