package me.ele.newretail.submit.extensions;

import com.alibaba.fastjson.JSONObject;

import me.ele.echeckout.placeorder.api.hook.handler.PageReloadHook;

/**
 * Registering this hook turns every reload request into a no-op.
 */
public class ReloadPageHandler extends PageReloadHook {

    @Override
    public void reloadPage(JSONObject params) {
        // Reload requests are ignored on this page.
    }

}
