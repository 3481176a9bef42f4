/*
 * Receives an event from an event host with its view, name, model and event JSON, and returns a
 * boolean; PopupPresenter.setEventInterceptor installs it.
 */
package me.ele.echeckout.ultronage.base;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;

/**
 * Popup Presenter相关的事件拦截器
 */

public interface EventInterceptor {
    boolean handleEvent(final EventDispatcher2.EventHost host, final View view, final String eventName, final BaseModel2 model, final JSONObject eventJson);
}
