package me.ele.shopdetailv2.router;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.wm_framework.PageRecord;
import me.ele.android.wm_framework.PageStack;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.cart.ServerCartClient;
import me.ele.cartv2.cart.view.CartExtras;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.cartv2.mist.DynamicCartManager;
import me.ele.cartv2.ui.food.FoodSkuInfo;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.router.RouteRequest;
import me.ele.service.shopping.CartData;
import me.ele.shopdetailv2.ShopDetailV2Activity;
import me.ele.shopdetailv2.food.FoodDetailComplexActivity;
import me.ele.shopdetailv2.food.FoodItemDetailLifeCycle;
import me.ele.shopdetailv2.food2.FoodSkuCache;
import me.ele.shopdetailv2.header.widget.navigator.CartLogger;
import me.ele.shopdetailv2.utils.FeatureToggles;
import me.ele.shopdetailv2.workers.WMPreloadManager;
import me.ele.wm.utils.AddressInfoManager;
import me.ele.wm.utils.ExtraParser;

@Route
@Params(value = {
    ":S{sourceCode}",
    ":S{single}",
    ":cartData{cart_operations}",
    ":i{auto_expand_cart_view}",
    ":i{auto_expand_spec_panel}",
    ":i{from_business_type}",
    ":S{alsc_store_id}",
    ":S{menu_extra_info}",
    ":S{restaurant_id}+",
    ":S{cartTransmit}",
    ":S{itemTransmit}",
    ":S{shareTransmit}",
    ":S{food_identities}+",
    ":S{item_id}",
    ":S{item_extra_param}",
    ":S{customCart}",
    ":S{cart_tag}",
    ":S{itemDetailScene}",
    ":S{sourceFrom}",
    ":S{ic_item_id}",
    ":S{icSkuIds}"
})
@RouterAlias(value = "eleme://wm_food_detail")
public class FoodItemDetailRoute implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {
        // The quick-buy shortcut skips the single check and the feature toggles entirely.
        if (toLmagexPage(request)) {
            executeLmagex(request);
        } else {
            // rout may be a new request with single=1 added, so every step below reads from it and
            // not from the original request.
            RouteRequest rout = checkAndBuildSingle(request);
            // Requests that are not single are governed by the general lmagex toggle, and single
            // requests by a separate toggle; when the relevant toggle is off, the complex page is
            // used.
            if (!"1".equals(rout.getString("single"))) {
                if (FeatureToggles.isLmagexEnabled()) {
                    executeLmagex(rout);
                } else {
                    executeComplex(rout);
                }
            } else {
                if (FeatureToggles.isLmagexSignalEnabled()) {
                    executeLmagex(rout);
                } else {
                    executeComplex(rout);
                }
            }
        }
    }

    // Returns true only when customCart is null or empty and itemDetailScene is exactly
    // "quickBuy"; any custom cart rules out the shortcut.
    private boolean toLmagexPage(RouteRequest request) {

        boolean useLmagex = request.getString("customCart") == null || request.getString("customCart").isEmpty();

        if (!useLmagex) {
            return false;
        }
        if ("quickBuy".equals(request.getString("itemDetailScene"))) {
            return true;
        } else {
            return false;
        }
    }

    // Builds the complex layer request: most inputs are packed into one JSON string under
    // "requestParams", while store, item, cart and SKU values are also copied as plain parameters.
    private void executeComplex(RouteRequest request) {
        RouteRequest.Builder builder = RouteRequest.newBuilder(request.getContext(), "eleme://wm_food_detail_complexLayer");
        builder.appendParam("pageId", "FoodItemDetail");
        builder.appendParam("skeletonKey", "wm_shop_food_detail_skeleton");

        String storeId = request.getString("restaurant_id");
        String customCart = request.getString("customCart");
        String cartTransmit = request.getString("cartTransmit");
        String foodSkus = request.getString("food_identities");
        String itemId = request.getString("item_id");
        String icItemId = request.getString("ic_item_id");
        String foodItemExtParam = request.getString("item_extra_param");
        String itemTransmit = request.getString("itemTransmit");
        String shareTransmit = request.getString("shareTransmit");
        String single = request.getString("single");

        // The original URI is kept so the new page receives the full incoming scheme under
        // "scheme" inside requestParams.
        String stringUri = request.getUri().toString();
        // food_identities is a JSON array of SKU entries, and the null check in the loop condition
        // covers a parse that yields no list.
        List<FoodSkuInfo> skuInfoList = JSON.parseArray(foodSkus, FoodSkuInfo.class);
        List<String> skuIds = new ArrayList<>();
        List<String> icSkuIds = new ArrayList<>();
        // The two id lists are filled in step, so index i of skuIds and of icSkuIds comes from the
        // same entry; for example, two entries give two-element lists in matching order.
        for (int i = 0; skuInfoList != null && i < skuInfoList.size(); i++) {
            skuIds.add(skuInfoList.get(i).getSkuId());
            icSkuIds.add(skuInfoList.get(i).getIcSkuId());
        }
        Map<String, Object> newRequestParams = new HashMap<>();
        newRequestParams.put("latitude", "*");
        newRequestParams.put("longitude", "*");
        newRequestParams.put("eleStoreId", storeId);
        newRequestParams.put("skuIds", JSON.toJSONString(skuIds));
        newRequestParams.put("icSkuIds", JSON.toJSONString(icSkuIds));
        // A missing item id is sent as an empty string rather than left out; icItemId, by
        // contrast, is added only when it is not empty.
        newRequestParams.put("eleItemId", itemId == null ? "" : itemId);
        if (StringUtils2.isNotEmpty(icItemId)) {
            newRequestParams.put("icItemId", icItemId);
        }
        Map<String, String> newDetailItemIdExtParam = ExtraParser.parse(foodItemExtParam);

        // The parsed extras are copied into a new map so the two transmit values can be added;
        // they replace any same-named keys that came from item_extra_param.
        Map<String, String> itemExtraInfo = new HashMap<>(newDetailItemIdExtParam);
        itemExtraInfo.put("itemTransmit", itemTransmit);
        itemExtraInfo.put("shareTransmit", shareTransmit);

        newRequestParams.put("itemExtraInfo", JSONObject.toJSONString(itemExtraInfo));

        newRequestParams.put("scheme", stringUri == null ? "" : stringUri);
        newRequestParams.put("bizExt", JSON.toJSONString(AddressInfoManager.getAddressParams()));//业务参数
        newRequestParams.put("bpgwSceneCode", "wm_shop_food_detail_new");

        // Booking parameters are merged last, so any key they share with the entries above
        // overrides those entries.
        if (CollectionUtils2.isMapNotEmpty(ServerCartClient.getInstance().getBookingParams(storeId))) {
            newRequestParams.putAll(ServerCartClient.getInstance().getBookingParams(storeId));
        }

        Map<String, Object> utParams = new HashMap<>();
        utParams.put("pageName", "Page_ItemDetail");
        utParams.put("spmB", "11834775");

        builder.appendParam("restaurant_id", storeId);
        // requestParams is serialized once, so any later change to newRequestParams would not
        // reach the page.
        builder.appendParam("requestParams", JSON.toJSONString(newRequestParams));
        builder.appendParam("cartTransmit", cartTransmit);
        builder.appendParam("item_id", itemId);
        builder.appendParam("icItemId", icItemId);
        builder.appendParam("single", single);
        builder.appendParam("customCart", customCart);
        builder.appendParam("food_identities", foodSkus);
        builder.appendParam("utParams", JSON.toJSONString(utParams));

        builder.appendParam("pageLifeCycleClass", FoodItemDetailLifeCycle.class.getName());
        // fullScheme is taken from a build of the builder at this point, so it holds every
        // parameter appended above but not fullScheme itself.
        builder.appendParam("fullScheme", builder.build().getUri().toString());

        builder.dispatch();
    }

    // Builds the lmagex request; unlike the complex path, it appends each value as its own
    // parameter and passes tracking and cart settings as JSON objects.
    private void executeLmagex(RouteRequest request) {
        String storeId = request.getString("restaurant_id");
        String itemId = request.getString("item_id");
        String icItemId = request.getString("ic_item_id");
        String customCart = request.getString("customCart");
        String foodSkus = request.getString("food_identities");
        String cartTransmit = request.getString("cartTransmit");
        String itemTransmit = request.getString("itemTransmit");
        String shareTransmit = request.getString("shareTransmit");
        String foodItemExtParam = request.getString("item_extra_param");
        String alscStoreId = request.getString("alsc_store_id");
        int businessType = request.getInt("from_business_type", 0);
        String itemDetailScene = request.getString("itemDetailScene");
        // Any positive auto_expand_cart_view becomes 1, and zero or negative becomes 0.
        int autoExpandCartView = request.getInt("auto_expand_cart_view", 0) > 0 ? 1 : 0;
        // The spec panel opens only when the value is exactly 1; it then wins over the cart view,
        // so for example cart 3 with spec 1 ends as cart 0 and spec true.
        boolean autoExpandSpecPanel = (boolean) (request.getInt("auto_expand_spec_panel", 0) == 1);
        if (autoExpandSpecPanel) {
            autoExpandCartView = 0;
        }
        String single = request.getString("single");
        RouteRequest.Builder builder = RouteRequest.newBuilder(request.getContext(), "eleme://lmagex");
        builder.appendParam("scene_name", "wm_shop_food_detail_new");
        builder.appendParam("spm_b", "11834775");
        builder.appendParam("page_name", "Page_ItemDetail");
        JSONObject spm_params = new JSONObject();
        spm_params.put("restaurant_id", storeId);
        // type_id is 1 only when single is null or empty; any other value, "0" included, gives 2.
        spm_params.put("type_id", TextUtils.isEmpty(single) ? 1 : 2);
        builder.appendParam("spm_params", JSON.toJSONString(spm_params));

        JSONObject spm_global_params = new JSONObject();
        spm_global_params.put("restaurant_id", storeId);
        spm_global_params.put("type_id", TextUtils.isEmpty(single) ? 1 : 2);
        // sourceFrom defaults to "shop" and is used both in the global tracking params and as its
        // own parameter.
        String sourceFrom = "shop";
        if (!TextUtils.isEmpty(request.getString("sourceFrom"))) {
            sourceFrom = request.getString("sourceFrom");
        }
        spm_global_params.put("sourceFrom", sourceFrom);
        // A missing scene is reported to tracking as "default", while the raw value, possibly
        // null, is still appended below.
        spm_global_params.put("item_detail_scene", TextUtils.isEmpty(itemDetailScene) ? "default" : itemDetailScene);
        // The global tracking params go through putParam as a JSONObject, whereas spm_params above
        // was appended as a JSON string.
        builder.putParam("spm_global_params", spm_global_params);
        builder.appendParam("is_mist_page", "1");

        JSONObject lmagex = new JSONObject();
        lmagex.put("backgroundColor", "#f5f5f5");
        lmagex.put("showNavigationBar", "NO");
        builder.appendParam("lmagex", JSON.toJSONString(lmagex));

        builder.appendParam("eleStoreId", storeId);
        builder.appendParam("item_id", itemId);
        builder.appendParam("eleItemId", itemId == null ? "" : itemId);
        builder.appendParam("icItemId", icItemId == null ? "" : icItemId);

        // The SKU parsing here mirrors executeComplex, with the same paired skuIds and icSkuIds
        // lists.
        List<FoodSkuInfo> skuInfoList = JSON.parseArray(foodSkus, FoodSkuInfo.class);
        List<String> skuIds = new ArrayList<>();
        List<String> icSkuIds = new ArrayList<>();

        for (int i = 0; skuInfoList != null && i < skuInfoList.size(); i++) {
            skuIds.add(skuInfoList.get(i).getSkuId());
            icSkuIds.add(skuInfoList.get(i).getIcSkuId());
        }
        builder.appendParam("skuIds", JSON.toJSONString(skuIds));
        builder.appendParam("icSkuIds", JSON.toJSONString(icSkuIds));

        Map<String, String> newDetailItemIdExtParam = ExtraParser.parse(foodItemExtParam);
        Map<String, String> itemExtraInfo = new HashMap<>(newDetailItemIdExtParam);
        itemExtraInfo.put("itemTransmit", itemTransmit);
        itemExtraInfo.put("shareTransmit", shareTransmit);
        builder.appendParam("itemExtraInfo", JSON.toJSONString(itemExtraInfo));

        builder.appendParam("scheme", request.getUri().toString());
        builder.appendParam("single", single);
        builder.appendParam("itemDetailScene", itemDetailScene);
        builder.appendParam("sourceFrom", sourceFrom);

        // Cached SKU data is attached only when there is a store id and at least one SKU, and only
        // for the first SKU in the list.
        if (!TextUtils.isEmpty(storeId) && !skuIds.isEmpty()) {
            builder.putParam("cacheData", FoodSkuCache.getSkuData(storeId, skuIds.get(0)));
        }

        Map<String, Object> extInfo = new HashMap<>();
        extInfo.put("businessType", businessType);
        builder.appendParam("extInfo", JSON.toJSONString(extInfo));
        builder.appendParam("bizExt", JSON.toJSONString(AddressInfoManager.getAddressParams()));

        // Each booking entry becomes a separate top-level parameter here, whereas executeComplex
        // nested them in requestParams.
        Map<String, String> bookingParams = ServerCartClient.getInstance().getBookingParams(storeId);
        if (CollectionUtils2.isMapNotEmpty(bookingParams)) {
            for (String key : bookingParams.keySet()) {
                builder.appendParam(key, bookingParams.get(key));
            }
        }

        // cart_operations is read as a CartData object and fed into CartExtras, which supplies the
        // clear-cart flag and the operating entities below.
        CartData cartData = request.getObject("cart_operations", CartData.class);

        CartExtras cartExtras = new CartExtras.Builder()
            .shopId(storeId)
            .setClearCartAfterPindan(true)
            .cartOperationData(cartData)
            .setAlscStoreId(alscStoreId)
            .build();

        JSONObject shop3Params = new JSONObject();
        // The spec panel flag is checked again here, so the cart view expands only when the spec
        // panel does not.
        shop3Params.put("automaticallyExpandCartViewWhenShow", !autoExpandSpecPanel && autoExpandCartView != 0);
        shop3Params.put("expandSpecPanel", autoExpandSpecPanel);
        shop3Params.put("alscStoreId", alscStoreId);
        // A from_business_type of 1 marks a pick-up shop; the default 0 does not.
        shop3Params.put("pickUpShop", businessType == 1);
        shop3Params.put("clearCart", cartExtras.isClearCart());
        shop3Params.put("operatingEntities", JSON.toJSONString(LocalCartView.getFoodEntities(cartExtras)));
        // A missing cartTransmit is sent as an empty string.
        shop3Params.put("cartTransmit", cartTransmit != null ? cartTransmit : "");
        builder.putParam("cartParams", shop3Params);

        builder.appendParam("pageLifeCycleClass", FoodItemDetailLifeCycle.class.getName());

        builder.dispatch();

    }

    // A null request counts as not single; otherwise only the exact string "1" counts.
    private boolean isToSingle(RouteRequest request) {
        if (request == null) {
            return false;
        }
        return "1".equals(request.getString("single"));
    }

    // Requests that are already single are returned as they are. Others get single=1 only when the
    // shop3 preload is disabled and the page stack check passes, and in that case dynamic cart
    // resources are loaded first. In every other case the request is returned unchanged.
    private RouteRequest checkAndBuildSingle(RouteRequest request) {
        if (isToSingle(request)) {
            CartLogger.log("FoodItemDetail", "userV2: true");
            return request;
        }
        if (!WMPreloadManager.isEnableShop3() && checkUseFoodDetailV2(request)) {
            CartLogger.log("FoodItemDetail", "userV2: true");

            DynamicCartManager.loadResources();

            // appendSingle returns a newly built request, and execute then works with that copy.
            return appendSingle(request);
        }
        CartLogger.log("FoodItemDetail", "userV2: false");
        return request;
    }

    /**
     * 是否使用新版的商品sku页
     */
    private boolean checkUseFoodDetailV2(RouteRequest request) {
        // A null request is never treated as needing the new page.
        if (request == null) {
            return false;
        }
        return checkIsSingleWMPage(request.getString("restaurant_id"));
    }

    private RouteRequest appendSingle(RouteRequest request) {
        // The copy is rebuilt from the request's string form, and single is added as the integer
        // 1, which execute reads as the string "1".
        return RouteRequest.newBuilder(request.getContext(), request.toString()).putParam("single", 1).build();
    }

    /**
     * 判断当前堆栈，是否需要以“single”方式打开
     */
    private boolean checkIsSingleWMPage(@NonNull String restaurantId) {
        // Only these two page classes are searched for in the current page stack.
        String[] clsNames = new String[]{
            ShopDetailV2Activity.class.getCanonicalName(),
            FoodDetailComplexActivity.class.getCanonicalName()
        };
        PageStack pageStack = PageStack.getInstance();
        PageRecord record = pageStack.findByClassNames(Arrays.asList(clsNames));
        // With no matching page in the stack, the result stays true, so the page opens as single.
        boolean result = true;

        // Same store over a shop page gives false, a different store gives true, and a complex
        // detail page of the same store passes on its own single flag; for example, store "A" over
        // a complex page for "A" opened with single=1 gives true.
        if (record != null) {
            String firstStoreId = record.getExtra("restaurant_id");

            if (record.isClass(ShopDetailV2Activity.class)) {
                // 不是同一家店叠加时，走新逻辑
                result = !restaurantId.equals(firstStoreId);
            } else if (record.isClass(FoodDetailComplexActivity.class)) {
                // 同一家店时，沿用该页面的single参数
                if (restaurantId.equals(firstStoreId)) {
                    result = "1".equals(record.getExtra("single"));
                }
            }
        }

        // The result is logged with every check, whether it is true or false.
        CartLogger.log("FoodItemDetail", "self check" + result);
        return result;
    }

}
