/*
 * Handles the clickContactShop event by passing the contact_rst_scheme string from the event data
 * to SchemeDispatcher, which opens it as a URL from the given context.
 */
package me.ele.orderdetail.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.mist.action.model.MistParams;

public class ContactShopEventHandler extends OrderDetailEventHandler{
    private static final String EVENT_NAME = "clickContactShop";

    public ContactShopEventHandler() {
        super();
    }

    @Override
    public void onEvent(Context context, MistParams params, JSONObject data) {
        super.onEvent(context, params, data);
        if (EVENT_NAME.equalsIgnoreCase(params.getName())) {
            // Null data or an empty or missing scheme means the tap does nothing.
            if (data != null && !TextUtils.isEmpty(data.getString("contact_rst_scheme"))) {
                SchemeDispatcher.dispatchUrl(context, data.getString("contact_rst_scheme"));
            }
        }
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }
}
