/*
 * Handles the "tabSwitch" component event on the checkout page by switching the order's business
 * type. invoke checks the component holder and the "value" parameter, maps the value to business
 * type 0 or 1, and calls switchType. switchType tracks the switch on the data-model context and
 * posts, on EventBus2, a writeback event that carries the new type, the component key and a
 * callback. Only the callback's success path changes local state: it stores the new type in the
 * local cart service for the current restaurant and then notifies cart listeners. The constructor
 * resolves the cart service and order cache and registers the handler with EventRegistry.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.EventRegistry;
import me.ele.base.error.ApiError;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.dynamic.CheckoutManager;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.util.DmContextTracker;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.event.EventHandler;
import me.ele.component.magex2.event.EventHandlerRegistry;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.performance.core.AppMethodBeat;
import me.ele.service.cart.LocalCartService;

public class TabSwitchEventHandler3 extends EventHandler {
    private static transient IpChange $ipChange;

    /**
     * availableForEvent matches this exact name, so this handler accepts only tabSwitch events.
     */
    public static final String EVENT_NAME = "tabSwitch";

    protected LocalCartService localCartService;
    protected OrderCache orderCache;

    static {
        AppMethodBeat.i(28996);
        ReportUtil.addClassCallTime(624878584);
        AppMethodBeat.o(28996);
    }

    public TabSwitchEventHandler3() {
        AppMethodBeat.i(28992);
        localCartService = BaseApplication.getInstance(LocalCartService.class);
        orderCache = OrderCache.getInstance();
        EventRegistry.register(this);
        AppMethodBeat.o(28992);
    }


    @Override
    public boolean availableForEvent(String event) {
        AppMethodBeat.i(28993);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20626")) {
            boolean result = (Boolean) change.ipc$dispatch("20626", new Object[]{this, event});
            AppMethodBeat.o(28993);
            return result;
        }

        // equals is called on the constant, so a null event name gives false instead of throwing.
        boolean available = EVENT_NAME.equals(event);
        AppMethodBeat.o(28993);
        return available;
    }

    @Override
    public void invoke(EventHandlerRegistry.ComponentHolder componentHolder, View view, String event,
                       ComponentModel componentModel, JSONObject param) {
        AppMethodBeat.i(28994);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20632")) {
            change.ipc$dispatch("20632", new Object[]{this, componentHolder, view, event,
                    componentModel, param});
            AppMethodBeat.o(28994);
            return;
        }

        // The event is logged before any check, so events rejected below are still logged.
        CheckoutEventUtils.logEvent(event, param);
        // A missing holder or holder context ends the call silently, and no writeback is posted.
        if (componentHolder == null || componentHolder.getContext() == null) {
            AppMethodBeat.o(28994);
            return;
        }

        // Without a "value" key there is no tab to switch to, so nothing is sent.
        if (param == null || !param.containsKey("value")) {
            AppMethodBeat.o(28994);
            return;
        }

        // a positive tab value selects business type 0, any other value type 1
        final int newBusinessType = param.getInteger("value") > 0 ? 0 : 1;

        // The callback runs once the writeback event reports its result; this is where the local
        // cart is brought in line with the new type.
        ActionCodeEvent.Callback callback = new ActionCodeEvent.Callback() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(28991);
                ReportUtil.addClassCallTime(-787101051);
                ReportUtil.addClassCallTime(-946834423);
                AppMethodBeat.o(28991);
            }

            @Override
            public void onSuccess(JSONObject responseJson) {
                AppMethodBeat.i(28988);
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "20701")) {
                    change.ipc$dispatch("20701", new Object[]{this, responseJson});
                    AppMethodBeat.o(28988);
                    return;
                }
                // The restaurant id is read from the CheckoutManager singleton when the callback
                // runs. The type is set before the cart-changed notification, so listeners already
                // see the new type.
                localCartService.setBusinessType(CheckoutManager.getInstance().getCheckoutInfo().getRestaurantId(), newBusinessType);
                localCartService.notifyCartChanged(CheckoutManager.getInstance().getCheckoutInfo().getRestaurantId());
                AppMethodBeat.o(28988);
            }

            @Override
            public void onFailure(boolean isErrorHandled, ApiError error) {
                AppMethodBeat.i(28989);
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "20686")) {
                    change.ipc$dispatch("20686", new Object[]{this, isErrorHandled, error});
                    AppMethodBeat.o(28989);
                    return;
                }
                AppMethodBeat.o(28989);
            }

            @Override
            public void onFinish() {
                AppMethodBeat.i(28990);
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "20696")) {
                    change.ipc$dispatch("20696", new Object[]{this});
                    AppMethodBeat.o(28990);
                    return;
                }
                AppMethodBeat.o(28990);
            }
        };
        // dmContext is cast to DMContext, so any other IDMContext implementation would raise a
        // ClassCastException here. The component key identifies which component the writeback
        // belongs to.
        switchType((DMContext) componentModel.dmContext, newBusinessType, componentModel.component.getKey(), callback);
        AppMethodBeat.o(28994);
    }

    /**
     * Because this method is public and static, it can start a business-type switch without a
     * handler instance. It changes no local state itself; any cart update depends on the callback
     * passed in.
     */
    public static void switchType(IDMContext context, int businessType, String componentKey, ActionCodeEvent.Callback callback) {
        AppMethodBeat.i(28995);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20665")) {
            change.ipc$dispatch("20665",
                    new Object[]{context, Integer.valueOf(businessType), componentKey, callback});
            AppMethodBeat.o(28995);
            return;
        }

        DmContextTracker.track(context, "businessTypeSwtich");
        WritebackActionCodeEvent event = new WritebackActionCodeEvent();
        // The writeback carries the mapped business type (0 or 1), not the raw tab value from the
        // event.
        event.writeback("value", businessType);
        event.setComponentKey(componentKey);
        event.setCallback(callback);
        // After posting, this method returns. The result reaches the caller only through the
        // callback set on the event.
        EventBus2.getDefault().post(event);
        AppMethodBeat.o(28995);
    }

}
