/*
 * Handles the dynamic component "checkTyingFoodItem" event, which adds or removes one unit of a
 * bundled food item at a given index. It validates the action, index, and new quantity against the
 * item's stock. It then writes the item's new absolute quantity and details back through EventBus2
 * as JSON. Only when that writeback succeeds does it update the server cart by the same one-unit
 * step, with the item's specs, attributes, and promotion id.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.DependencyInjector;
import me.ele.base.EventBus2;
import me.ele.base.error.ErrorInfo;
import me.ele.booking.ui.checkout.dynamic.CheckoutContext;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.util.EventDataUtils;
import me.ele.component.magex2.event.BaseEventHandler;
import me.ele.component.magex2.event.EventContext;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.DataComponentModel;
import me.ele.service.cart.CartResultCallbackAdapter;
import me.ele.service.cart.CartService;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.shopping.model.CartFoodItem;

/**
 * 套餐
 */

public class TyingFoodEventHandler extends BaseEventHandler {

    /**
     * Cart service used only in the success callback to sync the cart.
     */
    protected CartService serverCartService;

    public static final String EVENT_NAME = "checkTyingFoodItem";

    public TyingFoodEventHandler() {
        super();
        // Assigned before injection runs, so an injected value would replace it.
        this.serverCartService = BaseApplication.getInstance(CartService.class);
        DependencyInjector.inject(this);
    }

    @Override
    public boolean availableForEvent(String eventName) {
        return EVENT_NAME.equals(eventName);
    }

    /**
     * 回调action
     * 包括业务内部的校验
     */
    @Override
    public void invoke(EventContext.EventContextProvider eventContextProvider, View widget, String eventName, ComponentModel model, JSONObject data) {

        EventDataUtils.trace(eventName, data);
        // Requires a context, an action, an index, and a data-backed model; anything else is
        // ignored after tracing.
        if (eventContextProvider == null || eventContextProvider.getContext() == null || data == null || !data.containsKey("action") ||
                !data.containsKey("index") || model == null || !(model instanceof DataComponentModel)) {
            return;
        }
        DataComponentModel tyingModel = (DataComponentModel) model;
        JSONArray tyingFoodList = tyingModel.data.getJSONArray("tyingFoodList");

        final String action = data.getString("action");
        int index = data.getIntValue("index");
        // An index at or past the end of the list, or a missing list, ends handling.
        if (tyingFoodList == null || tyingFoodList.size() <= index) {
            return;
        }
        JSONObject tyingFoodItem = tyingFoodList.getJSONObject(index);
        if (tyingFoodItem == null) {
            return;
        }
        // getIntValue yields 0 for missing keys, so an item without stock has stock 0 and an add
        // is rejected (quantity 0 to 1 exceeds 0).
        int quantity = tyingFoodItem.getIntValue("quantity");
        int stock = tyingFoodItem.getIntValue("stock");

        final int newQuantity;
        final int step;
        // For quantity 2 and stock 3, "add" gives 3 and proceeds, while a second add gives 4 and
        // stops. For quantity 0, "subtract" gives -1 and stops. Any other action ends handling.
        if ("add".equals(action)) {
            newQuantity = quantity + 1;
            step = 1;
        } else if ("subtract".equals(action)) {
            newQuantity = quantity - 1;
            step = -1;
        } else {
            return;
        }
        if (newQuantity < 0) {
            return;
        }
        if (newQuantity > stock) {
            return;
        }

        // The writeback sends the new absolute quantity; the cart update later uses the relative
        // step instead.
        JSONObject foodDto = new JSONObject();
        final String promotionId = tyingFoodItem.getString("promotionId");
        final long tyingFoodItemID = tyingFoodItem.getLongValue("itemId");
        final String tyingFoodItemIDSkuId = tyingFoodItem.getString("skuId");
        JSONArray specsJsonArray = tyingFoodItem.getJSONArray("new_specs");
        JSONArray attrsJsonArray = tyingFoodItem.getJSONArray("attrs");

        // Missing or empty specs become an empty list, so the cart item always receives a non-null
        // list.
        final List<FoodSpec> specList = specsJsonArray == null || specsJsonArray.size() <= 0 ? new ArrayList<FoodSpec>() : specsJsonArray.toJavaList(FoodSpec.class);
        // Attributes are collected into a set, because the cart item takes them as a set; with no
        // attrs, the set stays empty.
        final Set<FoodAttr> attrSet = new HashSet<>();
        if (attrsJsonArray != null && attrsJsonArray.size() > 0) {
            List<FoodAttr> attrList = attrsJsonArray.toJavaList(FoodAttr.class);
            if (attrList != null && attrList.size() > 0) {
                attrSet.addAll(attrList);
            }
        }

        foodDto.put("id", tyingFoodItemID);
        // The sku id is sent under both "sku_id" and "skuId".
        foodDto.put("sku_id", tyingFoodItemIDSkuId);
        foodDto.put("skuId", tyingFoodItemIDSkuId);
        foodDto.put("quantity", newQuantity);
        // Specs and attrs go into the writeback as the raw JSON arrays, which may be null.
        foodDto.put("new_specs", specsJsonArray);
        foodDto.put("attrs", attrsJsonArray);
        foodDto.put("promotionId", promotionId);

        WritebackActionCodeEvent event = new WritebackActionCodeEvent();

        // The whole item is serialized to a JSON string under a single key.
        event.writeback("tyingFoodItem", foodDto.toJSONString());
        event.setComponentKey(model.component.getKey());
        event.setCallback(new ActionCodeEvent.Callback() {
            // On success, the server cart is updated for the current restaurant by step (+1 or
            // -1), marked as tying food with its promotion id; failure and finish do nothing.
            @Override
            public void onSuccess(JSONObject data) {
                //刷新购物车
                serverCartService.updateItem(CheckoutContext.getInstance().getCheckoutCommentModel().getRestaurantId(), CartFoodItem.newItem(
                        tyingFoodItemID, tyingFoodItemIDSkuId)
                        .setTyingPromotionId(promotionId)
                        .setStep(step)
                        .setAttrs(attrSet)
                        .setSpecs(specList)
                        .setIsTyingFood(true), new CartResultCallbackAdapter());
            }

            @Override
            public void onFailure(boolean isGlobal, ErrorInfo error) {

            }

            @Override
            public void onFinish() {

            }
        });
        EventBus2.getInstance().post(event);
    }
}
