/*
 * Handles the "closeRecommendAddress" event. It sets a static closed flag and writes
 * addressCloseClick true directly into the checkout data context, instead of posting on the event
 * bus. Because the flag is static, all handler instances share it, and it stays true until
 * setClosed changes it.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.imp.CheckoutDMContext;

import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.event.EventHandler;
import me.ele.component.magex2.event.EventHandlerRegistry;
import me.ele.component.magex2.model.ComponentModel;

public class CloseRecommendEventHandler extends EventHandler {


    public static final String EVENT_NAME = "closeRecommendAddress";

    /**
     * A process-wide flag; getClosed and setClosed let other code read or reset it.
     */
    private static boolean isClosed = false;

    public static boolean getClosed() {
        return isClosed;
    }

    public static void setClosed(boolean value) {
        isClosed = value;
    }


    @Override
    public boolean availableForEvent(String name) {
        return EVENT_NAME.equals(name);
    }

    @Override
    public void invoke(EventHandlerRegistry.ComponentHolder holder, View viewWrapper, String name, ComponentModel model, JSONObject fields) {
        CheckoutEventUtils.logEvent(name, fields);

        if (holder == null || holder.getContext() == null) {
            return;
        }
        if (fields != null) {
            WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
            isClosed = true;

            // isClosed was set just above, so the value written here is always true.
            writebackActionCodeEvent.writeback("addressCloseClick", isClosed);

            // The target is a fixed hidden-input component key, not the component that raised the
            // event.
            writebackActionCodeEvent.setComponentKey("elemeCheckoutHiddenInputModule_elemeCheckoutHiddenInputModule");

            // The cast requires the model's dataContext to be a CheckoutDMContext; any other type
            // throws ClassCastException.
            CheckoutDMContext checkoutDMContext = (CheckoutDMContext) model.dataContext;
            writebackActionCodeEvent.writeDataBackToComponent(checkoutDMContext);


        }
    }
}
