/*
 * Handles the "generalUpdate" event by sending its params to the page's writebacker as an update
 * for one component. The component key comes from the params when present and otherwise from
 * resolveComponentKey, which subclasses can override. By default it falls back to the key of the
 * event model's component.
 */
package me.ele.echeckout.ultronage.biz.update;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;

public class GeneralUpdateEventHandler extends AlscTradeEventHandler {
    public static final String UPDATE_EVENT = "generalUpdate";

    public GeneralUpdateEventHandler(@NonNull CheckoutPage checkoutPage) {
        super(checkoutPage);
    }

    @Override
    protected String getEventName() {
        return UPDATE_EVENT;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost host, View sender, String name, BaseModel2 model, JSONObject params) {
        // Null params end the handling, so no update is sent.
        if (params != null) {
            String componentKey = JsonUtils2.getString(params, "componentKey");
            // An explicit "componentKey" in the params takes priority. The model's key is used
            // only when that value is missing or empty.
            if (TextUtils.isEmpty(componentKey)) {
                componentKey = resolveComponentKey(host, sender, name, model, params);
            }

            logI_r("onEvent update componentKey is " + componentKey);
            getAlscUltronPresenter().getWritebacker().generalUpdate(componentKey, params);
        }
    }

    protected String resolveComponentKey(EventDispatcher2.EventHost host, View sender, String name, BaseModel2 model, JSONObject params) {
        // Returns null when the model or its component is missing. The update is then still sent,
        // with a null key.
        return model != null && model.idmComponent != null ? model.idmComponent.getKey() : null;
    }
}
