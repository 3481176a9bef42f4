/*
 * Handles the "checkTyingFoodItem" event, which adds or removes one unit of a tying food listed in
 * a checkout component. invoke checks the holder, the "action" and "index" parameters and the
 * component model, then takes the indexed entry from the component data's "tyingFoodList". It
 * computes a quantity one higher or one lower and rejects any result below zero or above the
 * entry's stock. It writes the new quantity into that entry, posts a writeback event carrying the
 * whole entry, and on success sends a one-step update for the item to the server cart service. The
 * failure and finish callbacks do nothing.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.EventRegistry;
import me.ele.base.error.ApiError;
import me.ele.booking.ui.checkout.dynamic.CheckoutManager;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.event.EventHandler;
import me.ele.component.magex2.event.EventHandlerRegistry;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.ComponentModelImpl;
import me.ele.performance.core.AppMethodBeat;
import me.ele.service.cart.CartResultCallbackAdapter;
import me.ele.service.cart.ServerCartService;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.shopping.model.CartItem;

public class TyingFoodEventHandler3 extends EventHandler {
    private static transient IpChange $ipChange;

    public static final String EVENT_NAME = "checkTyingFoodItem";

    protected ServerCartService serverCartService;

    static {
        AppMethodBeat.i(29004);
        ReportUtil.addClassCallTime(1352406822);
        AppMethodBeat.o(29004);
    }

    public TyingFoodEventHandler3() {
        AppMethodBeat.i(29001);
        // The server cart service is resolved once per handler instance and used only in the
        // success callback.
        serverCartService = BaseApplication.getInstance(ServerCartService.class);
        EventRegistry.register(this);
        AppMethodBeat.o(29001);
    }


    @Override
    public boolean availableForEvent(String event) {
        AppMethodBeat.i(29002);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20640")) {
            boolean result = (Boolean) change.ipc$dispatch("20640", new Object[]{this, event});
            AppMethodBeat.o(29002);
            return result;
        }

        // equals is called on the constant, so a null event name returns false.
        boolean available = EVENT_NAME.equals(event);
        AppMethodBeat.o(29002);
        return available;
    }

    @Override
    public void invoke(EventHandlerRegistry.ComponentHolder componentHolder, View view, String event, ComponentModel componentModel, JSONObject param) {
        AppMethodBeat.i(29003);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20654")) {
            change.ipc$dispatch("20654",
                    new Object[]{this, componentHolder, view, event, componentModel, param});
            AppMethodBeat.o(29003);
            return;
        }

        // The event is logged before validation, so rejected events are also logged.
        CheckoutEventUtils.logEvent(event, param);
        if (componentHolder == null || componentHolder.getContext() == null) {
            AppMethodBeat.o(29003);
            return;
        }
        // Both keys must be present: "action" picks add or subtract, and "index" picks the list
        // entry.
        if (param == null
                || !param.containsKey("action")
                || !param.containsKey("index")) {
            AppMethodBeat.o(29003);
            return;
        }
        // Only ComponentModelImpl exposes the data object that the food list is read from next,
        // and instanceof also rejects a null model.
        if (componentModel == null || (!(componentModel instanceof ComponentModelImpl))){
            AppMethodBeat.o(29003);
            return;
        }
        final JSONArray tyingFoodList = ((ComponentModelImpl)componentModel).data.getJSONArray("tyingFoodList");
        final String action = param.getString("action");
        final int tyingFoodIndex = param.getIntValue("index");
        // The index must be below the list size. For example, a list of 3 entries accepts index 2
        // but returns at index 3.
        if(tyingFoodList == null || tyingFoodList.size() <= tyingFoodIndex){
            AppMethodBeat.o(29003);
            return;
        }
        final JSONObject tyingFoodItem = tyingFoodList.getJSONObject(tyingFoodIndex);
        if(tyingFoodItem == null){
            AppMethodBeat.o(29003);
            return;
        }

        // fastjson's getIntValue reads a missing field as 0, so an entry without "stock" can never
        // rise above quantity 0.
        int originQuantity = tyingFoodItem.getIntValue("quantity");
        int newQuantity;
        final int step;
        int stock = tyingFoodItem.getIntValue("stock");
        // step is the change sent to the cart (+1 or -1), while newQuantity is kept only for the
        // range checks and the writeback. Any other action returns with nothing changed.
        if ("add".equals(action)) {
            newQuantity = originQuantity +1;
            step = 1;
        } else if ("subtract".equals(action)) {
            newQuantity = originQuantity -1;
            step = -1;
        }else{
            AppMethodBeat.o(29003);
            return;
        }

        // Subtracting from quantity 0 gives -1 and is dropped here.
        if (newQuantity < 0){
            AppMethodBeat.o(29003);
            return;
        }
        // With quantity 2 and stock 3, add gives 3 and is accepted; a second add gives 4, which is
        // above 3 and is dropped.
        if (newQuantity > stock){
            AppMethodBeat.o(29003);
            return;
        }
        // This changes the entry inside the component's data before the writeback is posted, and
        // the callbacks below do not restore the old quantity.
        tyingFoodItem.put("quantity", newQuantity);

        // These values are captured now so that the success callback builds the cart item from
        // this entry.
        final String promotionId = tyingFoodItem.getString("promotionId");
        final long tyingFoodItemID = tyingFoodItem.getLongValue("itemId");
        final String tyingFoodItemIDSkuId = tyingFoodItem.getString("skuId");

        // Specs come from the "new_specs" field and attributes from "attrs"; either may be absent.
        JSONArray foodSpecList = tyingFoodItem.getJSONArray("new_specs");
        JSONArray attrArray = tyingFoodItem.getJSONArray("attrs");

        final List<FoodSpec> specList;
        if (foodSpecList != null && foodSpecList.size() > 0) {
            specList = foodSpecList.toJavaList(FoodSpec.class);
        } else {
            specList = new ArrayList<>();
        }
        // A missing or empty attribute array leaves an empty set, and the set drops attributes
        // that are equal to one another.
        Set<FoodAttr> attrs = new HashSet<>();
        if (attrArray != null && attrArray.size() >0){
            List<FoodAttr> attrList = attrArray.toJavaList(FoodAttr.class);
            if(attrList != null && attrList.size() > 0 ){
                attrs.addAll(attrList);
            }
        }
        final Set<FoodAttr> attrSet = attrs;

        WritebackActionCodeEvent writebackEvent = new WritebackActionCodeEvent();
        // The entry is serialized after the quantity update, so the writeback carries the new
        // quantity.
        writebackEvent.writeback("tyingFoodItem", tyingFoodItem.toJSONString());
        writebackEvent.setComponentKey(componentModel.component.getKey());
        writebackEvent.setCallback(new ActionCodeEvent.Callback() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(29000);
                ReportUtil.addClassCallTime(-1712133581);
                ReportUtil.addClassCallTime(-946834423);
                AppMethodBeat.o(29000);
            }

            @Override
            public void onSuccess(JSONObject responseJson) {
                AppMethodBeat.i(28997);
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "20614")) {
                    change.ipc$dispatch("20614", new Object[]{this, responseJson});
                    AppMethodBeat.o(28997);
                    return;

                }
                // The cart receives the step rather than the new quantity, so the server applies a
                // delta of one unit. The restaurant id is read when the callback runs, and the
                // item is flagged as a tying food with its promotion id.
                serverCartService.updateItem(CheckoutManager.getInstance().getCheckoutInfo().getRestaurantId(),
                        CartItem.newItem(tyingFoodItemID, tyingFoodItemIDSkuId)
                                .setTyingPromotionId(promotionId).setStep(step).setAttrs(attrSet)
                                .setSpecs(specList).setIsTyingFood(true), new CartResultCallbackAdapter());
                AppMethodBeat.o(28997);
            }

            @Override
            public void onFailure(boolean isErrorHandled, ApiError error) {
                AppMethodBeat.i(28998);
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "20587")) {
                    change.ipc$dispatch("20587", new Object[]{this, isErrorHandled, error});
                    AppMethodBeat.o(28998);
                    return;
                }
                AppMethodBeat.o(28998);
            }

            @Override
            public void onFinish() {
                AppMethodBeat.i(28999);
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "20605")) {
                    change.ipc$dispatch("20605", new Object[]{this});
                    AppMethodBeat.o(28999);
                    return;
                }
                AppMethodBeat.o(28999);
            }
        });

        // This method returns after posting, and the server cart changes only if the success
        // callback runs.
        EventBus2.getDefault().post(writebackEvent);
        AppMethodBeat.o(29003);
    }

}
