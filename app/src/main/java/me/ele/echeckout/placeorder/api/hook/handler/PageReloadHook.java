/*
 * Abstract hook asked to reload the page with the given JSON parameters.
 */
package me.ele.echeckout.placeorder.api.hook.handler;

import com.alibaba.fastjson.JSONObject;

public abstract class PageReloadHook {

    public abstract void reloadPage(JSONObject params);
}
