/*
 * Handles the "scrollToComponent" event by reading a component key from the event params and
 * asking the page's presenter to scroll the list to that component.
 */
package me.ele.echeckout.ultronage.biz.scroll;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;

public class ScrollToComponentEventHandler extends AlscTradeEventHandler {
    public ScrollToComponentEventHandler(@NonNull CheckoutPage checkoutPage) {
        super(checkoutPage);
    }

    @Override
    protected String getEventName() {
        return "scrollToComponent";
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost host, View sender, String name, BaseModel2 model, JSONObject params) {
        String targetComponentKey = params.getString("targetComponentKey");
        // A missing or empty key is ignored, so no scroll happens and nothing is reported back.
        if (!TextUtils.isEmpty(targetComponentKey)) {
            getAlscUltronPresenter().scrollToComponent(targetComponentKey);
        }
    }
}
