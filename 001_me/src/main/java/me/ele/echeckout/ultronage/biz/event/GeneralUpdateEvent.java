/*
 * Handles the generalUpdate event: it resolves a component key from the event's model, logs it,
 * and passes that key with the event's extraInfo to the presenter's writebacker, with the key
 * lookup overridable by subclasses.
 */
package me.ele.echeckout.ultronage.biz.event;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.UltronEventHandler;
import me.ele.echeckout.ultronage.base.UltronPageHost;

/**
 * 通用的update事件，按组件key回写事件数据
 */
public class GeneralUpdateEvent extends UltronEventHandler {
    /**
     * Returned by getEventName, so this is the name the handler answers to.
     */
    public static final String EVENT_NAME = "generalUpdate";

    public GeneralUpdateEvent(@NonNull UltronPageHost pageHost) {
        super(pageHost);
    }

    @Override
    protected void onEvent(EventCenter.EventHost host, View view, String bizName, BaseModel2 baseItem, JSONObject extraInfo) {
        String key = getComponentKey(host, view, bizName, baseItem, extraInfo);
        logI_r("onEvent update componentKey is " + key);
        // The key may be null and is passed on unchanged.
        getAlscUltronPresenter().getWritebacker().generalUpdate(key, extraInfo);
    }

    /**
     * 用于回写模板数据数据组件对应的key
     */
    protected String getComponentKey(EventCenter.EventHost host, View view, String bizName, BaseModel2 baseItem, JSONObject extraInfo) {
        // Yields null when either the item or its component is absent.
        return baseItem != null && baseItem.component != null ? baseItem.component.getKey() : null;
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
