/*
 * Handles the generalClose event by creating a CloseAction and handing it to the injected
 * ActionProcessor, which carries out the close. The event's view, model and data are never read.
 */
package me.ele.echeckout.ultronage.biz.close;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.EventHandler;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.echeckout.ultronage.base.AlscBaseEventHandler;
import me.ele.echeckout.ultronage.base.UltronPage;
import me.ele.echeckout.ultronage.utils.a.ActionProcessor;
import me.ele.echeckout.ultronage.utils.a.CloseAction;
import me.ele.wm.utils.LogUtils2;

public class GeneralCloseEventHandler extends AlscBaseEventHandler {

    public static final String TAG = "GeneralCloseEventHandler";

    public static final String EVENT_NAME = "generalClose";

    /**
     * Supplied by the constructor and shared by every event this handler receives.
     */
    @NonNull
    protected final ActionProcessor processor;

    public GeneralCloseEventHandler(@NonNull UltronPage ultronPage, @NonNull ActionProcessor processor) {
        super(ultronPage);
        this.processor = processor;
    }

    @Override
    protected void onEvent(EventHandler.ContextProvider context, View v, String event, ComponentModel model, JSONObject data) {
        LogUtils2.logInfo(TAG, "onEvent");
        // A fresh action is created for each event, so no state carries over between closes.
        CloseAction closeAction = new CloseAction();
        processor.processAction(closeAction);
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }

}
