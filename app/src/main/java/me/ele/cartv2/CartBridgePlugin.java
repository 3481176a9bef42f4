/*
 * Exposes two cart operations, "wmcart.openMultiSpec" and "wmcart.addToCart", to a service bridge
 * through invoke and getKeys, and reports each outcome through the caller's ResultCallback.
 * addToCart turns the argument entities into FoodEntityV2 objects with Gson, sends them to the
 * server cart manager and answers with the response's pageExt. openMultiSpec stores the callback
 * in pendingCallbacks under a request code taken from the arguments, then opens SkuPanelActivity
 * with that code. onEvent completes the callback later, when a SelectFoodEvent with the same code
 * arrives on the event bus. The single instance is built lazily by the holder class and registers
 * with the event bus in its constructor, which is how those events reach it.
 */
package me.ele.cartv2;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.cart.CartServiceLocator;
import me.ele.cart.v2.FoodEntityV2;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.event.SelectFoodEvent;
import me.ele.flutter.services.ResultCallback;
import me.ele.flutter.services.ServiceHandler;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CartBridgePlugin implements ServiceHandler {
    /**
     * When AndroidInstantRuntime.support accepts this field for a method's id, that method passes
     * its arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private static final String CART_PREFIX = "wmcart.";
    private static final String OPEN_MULTI_SPEC = CART_PREFIX + "openMultiSpec";
    private static final String ADD_TO_CART = CART_PREFIX + "addToCart";

    /**
     * Returned by getKeys; invoke acts only on these two names, and for any other name the
     * callback is never called.
     */
    private static final Set<String> SUPPORTED_METHODS = new HashSet<>();

    static {
        SUPPORTED_METHODS.add(OPEN_MULTI_SPEC);
        SUPPORTED_METHODS.add(ADD_TO_CART);
    }

    /**
     * Callbacks waiting for a sku panel result, keyed by request code; openMultiSpec adds an
     * entry, and it is removed when a matching SelectFoodEvent arrives or when opening the panel
     * throws.
     */
    private final Map<Integer, ResultCallback> pendingCallbacks = new HashMap<>();

    /**
     * Only InstanceHolder calls this, so the event bus registration that delivers SelectFoodEvent
     * to onEvent happens once.
     */
    private CartBridgePlugin() {
        EventBusWrapper.getDefault().register(this);
    }

    public void onEvent(SelectFoodEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26804")) {
            change.ipc$dispatch("26804", new Object[]{this, event});
            return;
        }

        int requestCode = event.getRequestCode();
        // -1 is the panel's own default code when it was opened without one, so no bridge caller
        // can be waiting on it.
        if (requestCode == -1) {
            return;
        }
        // remove rather than get, so each callback completes at most once; a second event with the
        // same code finds nothing and is dropped.
        ResultCallback callback = pendingCallbacks.remove(requestCode);
        if (callback == null) {
            return;
        }
        // A failure inside toCartData or inside the caller's onSuccess is reported through onError
        // on the same callback.
        try {
            callback.onSuccess(toCartData(event));
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    /**
     * 从事件中取出购物车数据，为空时返回空对象
     *
     * @param event event
     * @return cart data
     */
    public static JSONObject toCartData(SelectFoodEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26779")) {
            return (JSONObject) change.ipc$dispatch("26779", new Object[]{event});
        }
        JSONObject cartData = new JSONObject();
        if (event == null) {
            return cartData;
        }
        JSONObject result = event.getCartData();
        if (result == null) {
            return cartData;
        }
        return result;
    }

    @Override
    public void invoke(String method, Map<String, Object> arguments, ResultCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26800")) {
            change.ipc$dispatch("26800", new Object[]{this, method, arguments, callback});
            return;
        }
        if (OPEN_MULTI_SPEC.equals(method)) {
            openMultiSpec(arguments, callback);
        } else if (ADD_TO_CART.equals(method)) {
            addToCart(arguments, callback);
        }
    }

    @Override
    public Set<String> getKeys() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26795")) {
            return (Set<String>) change.ipc$dispatch("26795", new Object[]{this});
        }
        return SUPPORTED_METHODS;
    }

    private void addToCart(Map<String, Object> arguments, ResultCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26768")) {
            change.ipc$dispatch("26768", new Object[]{this, arguments, callback});
            return;
        }
        // A missing key and a value whose string form is empty both end in the same error, and no
        // request is sent.
        Object restaurantIdObj = arguments.get("storeId");
        if (restaurantIdObj == null) {
            callback.onError(new NullPointerException("storeId is null"));
            return;
        }
        String storeId = String.valueOf(restaurantIdObj);
        if (TextUtils.isEmpty(storeId)) {
            callback.onError(new NullPointerException("storeId is null"));
            return;
        }
        // Converting the whole argument map into a fastjson tree turns the operatingEntities list
        // into a JSONArray and nested maps into JSONObjects, so the cast and instanceof checks
        // below work on that tree.
        JSONObject argJson = (JSONObject) JSONObject.toJSON(arguments);
        JSONArray operatingEntities = (JSONArray) argJson.get("operatingEntities");
        List<FoodEntityV2> foodEntities = new ArrayList<>();
        Gson gson = new Gson();
        if (operatingEntities != null) {
            // Elements that are not JSONObjects are skipped; each JSONObject is written back to a
            // JSON string and parsed by Gson into a FoodEntityV2.
            for (Object operatingEntity : operatingEntities) {
                if (operatingEntity instanceof JSONObject) {
                    FoodEntityV2 foodEntity = gson.fromJson(((JSONObject) operatingEntity).toJSONString(), FoodEntityV2.class);
                    foodEntities.add(foodEntity);
                }
            }
            // The storeId and the converted entities go to the server cart manager with the
            // application context, so the call does not depend on any current activity.
            CartServiceLocator.getServerCartManager().updateOperatingEntities(BaseApplication.get().getApplicationContext(), storeId, foodEntities, new CartCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onResponse(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "26862")) {
                        change1.ipc$dispatch("26862", new Object[]{this, i, mtopResponse, baseOutDo});
                        return;
                    }
                    // onSuccess is called only for a CartMistDTO response with non-null data;
                    // pageExt itself is passed as it is, even when null, and any other response
                    // leaves the callback without an answer.
                    if (baseOutDo instanceof CartMistDTO) {
                        CartV2ResponseData data = ((CartMistDTO) baseOutDo).data;
                        if (data != null) {
                            CartV2ResponseData.PageExt pageExt = data.pageExt;
                            callback.onSuccess(pageExt);
                        }
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "26853")) {
                        change1.ipc$dispatch("26853", new Object[]{this, i, mtopResponse});
                        return;
                    }
                    callback.onError(new RuntimeException("request error"));
                }
            });

        } else {
            // A missing operatingEntities key fails here without contacting the server.
            callback.onError(new UnsupportedOperationException("operatingEntities must be list"));
        }
    }

    private void openMultiSpec(Map<String, Object> arguments, ResultCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26809")) {
            change.ipc$dispatch("26809", new Object[]{this, arguments, callback});
            return;
        }
        Object itemIdObj = arguments.get("itemId");
        // String.valueOf of a non-null value is only empty for an empty string, so "" is rejected
        // the same way as a missing key.
        if (itemIdObj == null || TextUtils.isEmpty(String.valueOf(itemIdObj))) {
            callback.onError(new NullPointerException("itemId is null"));
            return;
        }
        Object restaurantIdObj = arguments.get("restaurantId");
        if (restaurantIdObj == null || TextUtils.isEmpty(String.valueOf(restaurantIdObj))) {
            callback.onError(new NullPointerException("restaurantId is null"));
            return;
        }
        // Map.hashCode is the sum of its entry hashes, so two calls with equal arguments get the
        // same code, and the later put replaces the earlier pending callback.
        int requestCode = arguments.hashCode();
        try {
            ArrayList<String> skuIds = new ArrayList<>();
            Object specFoods = arguments.get("specFoods");
            // Each map in specFoods adds its skuId as a string; a map without skuId adds the
            // string "null".
            if (specFoods instanceof List) {
                for (Object spec : ((List) specFoods)) {
                    if (spec instanceof Map) {
                        skuIds.add(String.valueOf(((Map) spec).get("skuId")));
                    }
                }
            }
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            // Defaults to hiding the quantity counter; parseBoolean gives true only for "true" in
            // any case, so a value such as "1" or "yes" turns the counter on.
            boolean disableCounter = true;
            try {
                Object disableCounterObj = arguments.get("disableCounter");
                if (disableCounterObj != null) {
                    disableCounter = Boolean.parseBoolean(disableCounterObj.toString());
                }
            } catch (Exception exc) {
                // 防异常
            }
            Object actionContentObj = arguments.get("actionContent");
            String actionContent = actionContentObj != null ? String.valueOf(actionContentObj) : null;
            Object commodityDictObj = arguments.get("commodityDict");
            JSONObject commodityDict = null;
            // commodityDict is kept only when it is already a JSONObject; a plain Map is dropped,
            // unlike themeColor below, which converts a Map.
            if (commodityDictObj instanceof JSONObject) {
                commodityDict = (JSONObject) commodityDictObj;
            }

            JSONObject themeColor = null;
            Object themeColorObj = arguments.get("themeColor");
            if (themeColorObj instanceof JSONObject) {
                themeColor = (JSONObject) themeColorObj;
            } else if (themeColorObj instanceof Map) {
                themeColor = (JSONObject) JSONObject.toJSON(themeColorObj);
            }

            Object cartTagObj = arguments.get("cartTag");

            // Stored before the panel opens so that an event from the panel finds the callback;
            // the catch below removes it again if opening throws.
            pendingCallbacks.put(requestCode, callback);

            SkuPanelActivity.SkuPanelParams skuBuyParam = new SkuPanelActivity.SkuPanelParams();
            skuBuyParam.itemId = String.valueOf(itemIdObj);
            skuBuyParam.restaurantId = String.valueOf(restaurantIdObj);
            skuBuyParam.skuIds = skuIds;
            skuBuyParam.actionContent = actionContent;
            skuBuyParam.themeColor = themeColor;
            skuBuyParam.requestCode = requestCode;
            skuBuyParam.commodityDict = commodityDict;
            skuBuyParam.disableCounter = disableCounter;
            skuBuyParam.scheme = null;
            skuBuyParam.cartTag = cartTagObj != null ? cartTagObj.toString() : null;
            Object comeFrom = arguments.get("comeFrom");
            if (comeFrom != null) {
                skuBuyParam.comeFrom = comeFrom.toString();
            }
            // No listener is set on these params, so the panel answers only through the
            // SelectFoodEvent that onEvent receives.
            SkuPanelActivity.open(activity, skuBuyParam);
        } catch (Exception e) {
            pendingCallbacks.remove(requestCode);
            callback.onError(e);
        }
    }

    /**
     * The holder class is initialized on the first call, which creates the instance exactly once.
     */
    public static CartBridgePlugin getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26787")) {
            return (CartBridgePlugin) change.ipc$dispatch("26787", new Object[]{});
        }
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final CartBridgePlugin INSTANCE = new CartBridgePlugin();
    }
}
