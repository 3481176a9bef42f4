/*
 * Handles the "generalReload" event for a checkout page by passing the event's JSON params
 * straight to the Reloader given at construction. The host, view, event type and model are not
 * used. The handler keeps no state besides the reloader, so that Reloader alone decides what a
 * reload does with the params.
 */
package me.ele.echeckout.ultronage.biz.reload;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscBaseEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;

public class ReloadEventHandler extends AlscBaseEventHandler {
    public static final String EVENT_NAME = "generalReload";
    private static transient IpChange $ipChange;
    @NonNull
    protected final Reloader reloader;

    public ReloadEventHandler(@NonNull CheckoutPage checkoutPage, @NonNull Reloader reloader) {
        super(checkoutPage);
        this.reloader = reloader;
    }

    @Override // me.ele.echeckout.ultronage.base.AlscBaseEventHandler
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String eventType, BaseModel2 model, JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17753")) {
            ipChange.ipc$dispatch("17753", new Object[]{this, eventHost, view, eventType, model, params});
        } else {
            // The params are forwarded unchanged, with no check of their content.
            this.reloader.reload(params);
        }
    }

    @Override // me.ele.echeckout.ultronage.base.AlscBaseEventHandler
    protected String getEventName() {
        IpChange ipChange = $ipChange;
        // Returns EVENT_NAME unless a replacement is registered for this method id.
        return AndroidInstantRuntime.support(ipChange, "17744") ? (String) ipChange.ipc$dispatch("17744", new Object[]{this}) : EVENT_NAME;
    }
}
