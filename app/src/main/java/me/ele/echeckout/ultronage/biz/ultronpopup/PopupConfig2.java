/*
 * Holds settings for one popup: a component name and popup key fixed at construction, plus
 * optional params, business type and MageX render options set through setters that return the same
 * object so calls can chain.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.engine.MageXEngineV2;

public class PopupConfig2 {

    public final String popupKey;
    public final String componentName;
    /**
     * Stays null until setEngineOptions is called, as do params and bizType until their setters
     * run.
     */
    public MageXEngineV2.RenderOptions engineOptions;

    public JSONObject params;
    public String bizType;

    public PopupConfig2(String name, String key) {
        this.componentName = name;
        this.popupKey = key;
    }

    /**
     * Stores the given object reference itself, so later changes to that JSONObject show up here.
     */
    public PopupConfig2 setParams(JSONObject params) {
        this.params = params;
        return this;
    }

    public PopupConfig2 setBizType(String bizType) {
        this.bizType = bizType;
        return this;
    }

    public PopupConfig2 setEngineOptions(MageXEngineV2.RenderOptions engineOptions) {
        this.engineOptions = engineOptions;
        return this;
    }
}
