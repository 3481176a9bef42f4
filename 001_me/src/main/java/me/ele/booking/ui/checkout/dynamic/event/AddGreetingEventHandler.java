/*
 * Handles the addGreeting event from a checkout component by opening a greeting dialog filled with
 * the component's current greeting. When the dialog is dismissed with changed text, the new
 * greeting is saved into the giver phone record in the order cache. It is also posted on the event
 * bus as a writeback event tagged with the component key. The handler registers itself with the
 * event registry when it is constructed.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.content.DialogInterface;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.EventBus2;
import me.ele.base.EventRegistry;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.dynamic.event.helper.GiverPhoneHelper;
import me.ele.booking.ui.checkout.dynamic.model.GiverPhone;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.ui.dialog.GreetingDialog2;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.event.EventHandler;
import me.ele.component.magex2.event.EventHandlerRegistry;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.ComponentModelImpl;
import me.ele.wm.utils.WmLogger;

public class AddGreetingEventHandler extends EventHandler {
    public static final String EVENT_NAME = "addGreeting";
    public static final String TAG = "AddGreetingEventHandler";

    /**
     * Singleton taken in the constructor; the dismiss callback writes the updated giver phone
     * record into it.
     */
    protected OrderCache orderCache;

    public AddGreetingEventHandler() {
        orderCache = OrderCache.getInstance();
        EventRegistry.register(this);
    }

    @Override
    public boolean availableForEvent(String name) {
        return EVENT_NAME.equals(name);
    }

    @Override
    public void invoke(EventHandlerRegistry.ComponentHolder holder, View viewWrapper, String name, final ComponentModel model, JSONObject fields) {
        CheckoutEventUtils.logEvent(name, fields);
        // Logging runs before these checks, so ignored events are still logged; without a context
        // there is nothing to build the dialog with.
        if (holder == null || holder.getContext() == null || model == null) {
            return;
        }
        // Fields are only logged and otherwise gate the dialog, so a null fields map means no
        // dialog opens.
        if (fields != null) {
            final String greeting = ((ComponentModelImpl)model).data.getString("greeting"); //原先的祝福语

            GreetingDialog2 dialog = new GreetingDialog2(holder.getContext(), greeting);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    String greet = ((GreetingDialog2) dialogInterface).getGreeting();
                    // Skips the write when both greetings are empty, for example a null original
                    // greeting and an empty input.
                    if (!StringUtils2.isEmpty(greet) || !StringUtils2.isEmpty(greeting)) {
                        // Only a changed greeting is written back; equal text means the dialog was
                        // closed without an edit.
                        if (!greet.equals(greeting)) {
                            WmLogger.log(TAG, "write greeting");
                            WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
                            writebackActionCodeEvent.writeback("greeting", greet);

                            //缓存写入
                            GiverPhone giverPhone = GiverPhoneHelper.getGiverPhone(model.component);
                            // The cache copy is updated before the event is posted, so readers of
                            // the order cache see the new greeting.
                            giverPhone.setGreeting(greet);
                            orderCache.setGiverPhone(giverPhone);

                            // The component key ties the writeback to this component.
                            writebackActionCodeEvent.setComponentKey(model.component.getKey());
                            EventBus2.getDefault().post(writebackActionCodeEvent);
                        }
                    }
                }
            });
            dialog.show();
        }
    }
}
