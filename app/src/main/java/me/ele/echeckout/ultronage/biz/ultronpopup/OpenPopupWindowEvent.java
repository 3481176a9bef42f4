/*
 * Carries the arguments of a component event from OpenPopupWindowEventHandler2 across the app
 * event bus to OpenPopupWindowBiz.onEvent. There the event is dropped if config is null, its
 * component's context decides whether the page handles it, and config's idmComponent plus the
 * extra params, read as popup parameters, select the popup to open.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventDispatcher2.EventHost;
import me.ele.component.magex2.model.BaseModel2;

public class OpenPopupWindowEvent {

    private EventHost component;

    private View view;

    private String tag;

    private BaseModel2 config;

    private JSONObject extraParams;

    public OpenPopupWindowEvent(EventHost component, View view, String tag, BaseModel2 config, JSONObject extraParams) {
        this.component = component;
        this.view = view;
        this.tag = tag;
        this.config = config;
        this.extraParams = extraParams;
    }

    public EventHost getComponent() {
        return component;
    }

    public View getView() {
        return view;
    }

    public String getTag() {
        return tag;
    }

    public BaseModel2 getConfig() {
        return config;
    }

    public JSONObject getExtraParams() {
        return extraParams;
    }
}
