/*
 * Closes the current page when the "generalClose" event arrives by handing a new CloseAction to
 * the injected action processor. The event's view, model and parameters are ignored. It extends
 * the callback-less base handler, so no node callback is notified, and it names its event through
 * getEventName.
 */
package me.ele.echeckout.ultronage.biz.close;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.EventContract;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.action.ActionProcessor;
import me.ele.echeckout.ultronage.action.CloseAction;
import me.ele.echeckout.ultronage.base.UltronEventHandler;
import me.ele.echeckout.ultronage.base.UltronPageHost;

/**
 * 关闭当前页面
 */
public class GeneralCloseAction extends UltronEventHandler {

    public static final String EVENT_NAME = "generalClose";

    @NonNull
    protected final ActionProcessor actionProcessor;

    public GeneralCloseAction(@NonNull UltronPageHost host, @NonNull ActionProcessor actionProcessor) {
        super(host);
        this.actionProcessor = actionProcessor;
    }

    @Override
    protected void onEvent(EventContract.EventHost eventHost, View v, String eventName, BaseModel2 model, JSONObject jsonParam) {
        // A fresh CloseAction is built for each event, and what closing involves is left to the
        // processor.
        actionProcessor.processAction(new CloseAction());
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }

}
