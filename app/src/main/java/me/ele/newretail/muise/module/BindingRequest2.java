/*
 * Bundles a binding name, a type string and JSON params, optionally with a WindVane callback
 * context.
 */
package me.ele.newretail.muise.module;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;

public class BindingRequest2 {
    public WVCallBackContext callBackContext;

    public String type;
    public String name;
    public JSONObject params;

    public BindingRequest2(String name, String type, JSONObject params) {
        this.name = name;
        this.type = type;
        this.params = params;
    }

    /**
     * The three-argument constructor leaves callBackContext null, so code that replies through it
     * must check for null first.
     */
    public BindingRequest2(String name, String type, JSONObject params, WVCallBackContext callBackContext) {
        this.name = name;
        this.type = type;
        this.params = params;
        this.callBackContext = callBackContext;
    }
}
