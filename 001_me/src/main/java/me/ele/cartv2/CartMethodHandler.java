/*
 * Lets an outside caller open the product spec panel or add food to the cart through two method
 * names, "wmcart.openMultiSpec" and "wmcart.addToCart", and answers through a ResultCallback.
 * invoke picks the handler by name. addToCart turns the argument map into FoodEntityV2 objects,
 * sends them through CartServices and answers with the response's pageExt. openMultiSpec starts
 * SkuSetMealPanelActivity and stores the callback in pendingResults under the argument map's hash
 * code, which it also passes to the panel as the request code. When a SelectFoodEvent with that
 * code reaches onEvent from the event bus, the callback is removed and answered with the JSON
 * built by toJsonPayload.
 */
package me.ele.cartv2;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusManager;
import me.ele.cart.CartServices;
import me.ele.cart.v2.FoodEntityV2;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.event.SelectFoodEvent;
import me.ele.cartv2.ui.food.SkuSetMealPanelActivity;
import me.ele.eleadapter.business.food.multispecs.MultiSpecsLayout;
import me.ele.flutter.services.ResultCallback;
import me.ele.flutter.services.ServiceHandler;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CartMethodHandler implements ServiceHandler {

    private static final String WM_CART_PREFIX = "wmcart.";
    private static final String OPEN_MULTI_SPEC_METHOD = WM_CART_PREFIX + "openMultiSpec";
    private static final String ADD_TO_CART_METHOD = WM_CART_PREFIX + "addToCart";
    /**
     * getKeys returns this set, and it is filled in the static block below. Only these two names
     * get a handler in invoke.
     */
    private static final Set<String> SUPPORTED_METHODS = new HashSet<>();

    static {
        ReportUtil.addClassCallTime(-269608623);
        ReportUtil.addClassCallTime(-555659863);
        SUPPORTED_METHODS.add(OPEN_MULTI_SPEC_METHOD);
        SUPPORTED_METHODS.add(ADD_TO_CART_METHOD);
    }

    /**
     * The holder class is initialized on the first getInstance call, so the handler, and its event
     * bus registration, is created lazily and exactly once.
     */
    private static class SingletonHolder {
        private static final CartMethodHandler INSTANCE;

        static {
            ReportUtil.addClassCallTime(-1133055352);
            INSTANCE = new CartMethodHandler();
        }
    }

    /**
     * Keyed by the hash code of an openMultiSpec argument map. Two calls with equal maps share a
     * key, so the later callback replaces the earlier one and only the later one is answered.
     */
    private final Map<Integer, ResultCallback> pendingResults = new HashMap<>();

    /**
     * Registers on the event bus so that onEvent receives SelectFoodEvent. Nothing here
     * unregisters it, so the singleton stays a subscriber.
     */
    private CartMethodHandler() {
        EventBusManager.getDefault().register(this);
    }

    /**
     * A request code of -1 means the event belongs to no pending request. remove() makes sure each
     * callback is answered at most once, and codes with no entry are ignored. Any exception thrown
     * while building the payload goes to onError instead.
     */
    public void onEvent(SelectFoodEvent event) {
        int index = event.getRequestCode();
        if (index == -1) {
            return;
        }
        ResultCallback resultCallback = pendingResults.remove(index);
        if (resultCallback == null) {
            return;
        }

        try {
            resultCallback.onSuccess(toJsonPayload(event));
        } catch (Exception e) {
            resultCallback.onError(e);
        }
    }

    /**
     * A null model gives an empty object. Each ingredient's food is converted to a fastjson object
     * and its id, spec and package fields are copied, with quantity fixed at 1. A step of 0 or
     * less becomes 1, for example 0 → 1 and 3 → 3. getSpecFood() must not be null, because skuId
     * and id are read from it.
     */
    public static JSONObject toJsonPayload(SelectFoodEvent model) {
        JSONObject result = new JSONObject();
        if (model == null) {
            return result;
        }
        result.put("attrs", model.getAttrs());
        List<MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecOption> ingredients = model.getIngredientDetails();
        JSONArray ingredientDetails = new JSONArray();
        if (ingredients != null) {
            for (MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecOption specOption : ingredients) {
                JSONObject foodJson = (JSONObject) JSON.toJSON(specOption.food);
                JSONObject ingredientDetail = new JSONObject();
                ingredientDetail.put("id", foodJson.getString("foodId"));
                ingredientDetail.put("specs", foodJson.get("specs"));
                ingredientDetail.put("packageId", foodJson.get("packageId"));
                ingredientDetail.put("tbPackageId", foodJson.get("tbPackageId"));
                ingredientDetail.put("itemId", foodJson.get("itemId"));
                ingredientDetail.put("skuId", foodJson.get("skuId"));
                ingredientDetail.put("quantity", 1);
                ingredientDetails.add(ingredientDetail);
            }
        }
        result.put("ingredients", ingredientDetails);
        result.put("step", model.step > 0 ? model.step : 1);
        result.put("specs", model.getSpecs());
        result.put("packageSubFoods", model.getSubFoods());
        result.put("skuId", model.getSpecFood().getSkuId());
        result.put("id", model.getSpecFood().getFoodId());
        return result;
    }

    /**
     * Unknown method names are dropped without calling the callback.
     */
    @Override
    public void invoke(String s, Map<String, Object> map, ResultCallback resultCallback) {
        if (OPEN_MULTI_SPEC_METHOD.equals(s)) {
            openMultiSpec(map, resultCallback);
        } else if (ADD_TO_CART_METHOD.equals(s)) {
            addToCart(map, resultCallback);
        }
    }

    @Override
    public Set<String> getKeys() {
        return SUPPORTED_METHODS;
    }

    /**
     * storeId must be present and not empty. String.valueOf turns a numeric id such as 123 into
     * "123". operatingEntities must be present. Elements that are not JSON objects are skipped,
     * and each remaining one is re-serialized and parsed by Gson into FoodEntityV2. An empty list
     * is still sent.
     */
    private void addToCart(Map<String, Object> m, final ResultCallback callback) {
        Object o = m.get("storeId");
        if (o == null) {
            callback.onError(new NullPointerException("storeId is null"));
            return;
        }
        String storeId = String.valueOf(o);
        if (TextUtils.isEmpty(storeId)) {
            callback.onError(new NullPointerException("storeId is null"));
            return;
        }
        JSONObject jsonMethodArgument = (JSONObject) JSONObject.toJSON(m);
        JSONArray operatingEntities = (JSONArray) jsonMethodArgument.get("operatingEntities");
        List<FoodEntityV2> entities = new ArrayList<>();
        Gson gson = new Gson();
        if (operatingEntities != null) {
            for (Object operatingEntity : operatingEntities) {
                if (operatingEntity instanceof JSONObject) {
                    entities.add(gson.fromJson(((JSONObject) operatingEntity).toJSONString(), FoodEntityV2.class));
                }
            }
        } else {
            callback.onError(new UnsupportedOperationException("operatingEntities must be list"));
            return;
        }

        CartServices.getInstance().addToCart(BaseApplication.get().getApplicationContext(), storeId, entities, new CartRequestCallback() {
            @Override
            public void handleResponse(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                if (baseOutDo instanceof CartMistDTO) {
                    CartV2ResponseData data = ((CartMistDTO) baseOutDo).data;
                    if (data != null) {
                        CartV2ResponseData.PageExt bizData = data.pageExt;
                        callback.onSuccess(bizData);
                    }
                }
            }

            @Override
            public void handleError(int i, MtopResponse mtopResponse) {
                callback.onError(new RuntimeException("request error"));
            }
        });
    }

    /**
     * itemId and restaurantId are both required, and restaurantId is used as the store id.
     */
    private void openMultiSpec(Map<String, Object> m, ResultCallback callback) {
        Object o = m.get("itemId");
        if (o == null || TextUtils.isEmpty(String.valueOf(o))) {
            callback.onError(new NullPointerException("itemId is null"));
            return;
        }
        String itemId = String.valueOf(o);

        o = m.get("restaurantId");
        if (o == null || TextUtils.isEmpty(String.valueOf(o))) {
            callback.onError(new NullPointerException("restaurantId is null"));
            return;
        }
        String storeId = String.valueOf(o);
        // This is computed before the try block so that the catch block can remove the same key it
        // may have stored.
        int hash = m.hashCode();
        try {
            List<String> exclusiveSkuList = new ArrayList<>();
            // Only map elements are read. A map with no skuId adds the string "null", because
            // String.valueOf of a null Object gives that text.
            Object skuList = m.get("specFoods");
            if (skuList instanceof List) {
                for (Object item : (List) skuList) {
                    if (item instanceof Map) {
                        exclusiveSkuList.add(String.valueOf(((Map) item).get("skuId")));
                    }
                }
            }

            Activity activity = ActivityTracker.getInstance2().getCurrentActivity();

            // Defaults to true when the key is absent. Any value other than "true" (case ignored)
            // gives false, for example "yes" → false.
            boolean hideQtyStepper = true;
            try {
                o = m.get("disableCounter");
                if (o != null) {
                    hideQtyStepper = Boolean.parseBoolean(o.toString());
                }
            } catch (Exception e) {
                // ignore
            }

            String tipStr = null;
            o = m.get("actionContent");
            if (o != null) {
                tipStr = String.valueOf(o);
            }

            CartV2ResponseData.PageExt.BizData.Theme2 theme = CartV2ResponseData.createDefaultTheme();

            JSONObject commodityDict = null;
            o = m.get("commodityDict");
            // Used only when the value is already a fastjson JSONObject; a plain Map is ignored.
            if (o instanceof JSONObject) {
                commodityDict = (JSONObject) o;
            }

            // The callback is stored before the panel starts, so a result can find it. If start
            // throws, the catch block removes it and reports the error.
            pendingResults.put(hash, callback);
            SkuSetMealPanelActivity.start(activity, itemId, storeId, exclusiveSkuList, tipStr, theme, hash, commodityDict, hideQtyStepper);
        } catch (Exception e) {
            pendingResults.remove(hash);
            callback.onError(e);
        }
    }

    public static CartMethodHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
