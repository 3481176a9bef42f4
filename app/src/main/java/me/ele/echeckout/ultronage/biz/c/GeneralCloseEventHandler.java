/*
 * Handles the generalClose event by logging it and handing a new CloseAction to the action handler
 * given at construction. The event's view, tag, model and argument are not used, so every close
 * event produces the same action.
 */
package me.ele.echeckout.ultronage.biz.c;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.utils.action.ActionHandler;
import me.ele.echeckout.ultronage.utils.action.CloseAction;
import me.ele.wm.utils.WmLogger;

public class GeneralCloseEventHandler extends AlscTradeEventHandler {
    public static final String EVENT_NAME = "generalClose";
    public static final String TAG = "GeneralCloseEventHandler";
    /**
     * Receives every close request this handler makes; the code that creates the handler supplies
     * it.
     */
    @NonNull
    protected final ActionHandler actionProcessor;

    public GeneralCloseEventHandler(@NonNull CheckoutPage presenter, @NonNull ActionHandler actionProcessor) {
        super(presenter);
        this.actionProcessor = actionProcessor;
    }
    @Override
    protected void onEvent(EventDispatcher2.EventHost context, View view, String tag, BaseModel2 model, JSONObject arg) {
        WmLogger.log(TAG, "onEvent");
        actionProcessor.processAction(new CloseAction());
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
