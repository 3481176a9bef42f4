/*
 * Handles the dynamic component "tabSwitch" event by mapping the incoming value to a business type
 * and writing it back through EventBus2. Before posting, a hidden input named "businessTypeSwtich"
 * is applied to the component's data-model context. When the writeback succeeds, the local cart
 * stores the new business type for the current restaurant and resets that restaurant.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import me.ele.base.BaseApplication;
import me.ele.base.DependencyInjector;
import me.ele.base.EventBus2;
import me.ele.base.error.ErrorInfo;
import me.ele.booking.ui.checkout.dynamic.CheckoutContext;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.util.ActionCodeUtil;
import me.ele.booking.ui.checkout.dynamic.util.EventDataUtils;
import me.ele.component.magex2.event.BaseEventHandler;
import me.ele.component.magex2.event.EventContext;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.service.cart.LocalCartService;

/**
 * Tab点击事件
 */

public class TabSwitchEventHandler extends BaseEventHandler {

    public static final String EVENT_NAME = "tabSwitch";

    /**
     * The cart service is resolved at construction; the injector runs afterwards in the
     * constructor.
     */
    protected LocalCartService localCartService = BaseApplication.getInstance(LocalCartService.class);

    public TabSwitchEventHandler() {
        super();
        DependencyInjector.inject(this);
    }

    @Override
    public boolean availableForEvent(String eventName) {
        return EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventContext.EventContextProvider eventContextProvider, View widget, final String eventName, final ComponentModel model, JSONObject data) {
        EventDataUtils.trace(eventName, data);
        // Events without a context, a payload or a "value" key are ignored after tracing.
        if (eventContextProvider == null || eventContextProvider.getContext() == null || data == null || !data.containsKey("value")) {
            return;
        }

        WritebackActionCodeEvent event = new WritebackActionCodeEvent();
        // Any positive value maps to 0 and everything else to 1; for example, value 2 gives 0 and
        // value 0 gives 1.
        final int newBusinessType = data.getInteger("value") > 0 ? 0 : 1;
        event.writeback("value", newBusinessType);
        // The hidden input is applied to the data-model context before the event is posted, so it
        // travels with this writeback.
        ActionCodeUtil.applyHiddenInput((DMContext) model.dmContext, "businessTypeSwtich");
        event.setComponentKey(model.component.getKey());
        // The cart is changed only on success. The business type is set before the restaurant
        // reset, both keyed by the restaurant id from CheckoutContext.
        event.setCallback(new ActionCodeEvent.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // 需要更新购物车selectedBusinessType
                localCartService.updateSelectedBusinessType(CheckoutContext.getInstance().getCheckoutCommentModel().getRestaurantId(), newBusinessType);
                localCartService.resetRestaurant(CheckoutContext.getInstance().getCheckoutCommentModel().getRestaurantId());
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
