/*
 * Lets a subpage post result data back to its owning checkout page's component, with or without an
 * explicit component key.
 */
package me.ele.echeckout.ultronage.subpage.alscsubpage;

import com.alibaba.fastjson.JSONObject;

import me.ele.echeckout.ultronage.base.CheckoutPage;

public interface SubpagePostCallback extends CheckoutPage {
    void generalPostCallback(JSONObject callbackUrlModel);

    void generalPostCallback(String componentKey, JSONObject callbackUrlModel);
}
