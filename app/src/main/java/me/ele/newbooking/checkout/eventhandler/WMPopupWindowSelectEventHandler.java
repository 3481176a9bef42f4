/*
 * Handles a selection made inside a checkout popup. It tracks the event and, when fields contain
 * adjustParams, writes that map back into the component of the open popup. Unlike the confirm
 * handler, it sends no adjust request and leaves the popup open.
 */
package me.ele.newbooking.checkout.eventhandler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.wm.utils.WmLogger;

/**
 * @desc 选中PopupWindow
 */
public class WMPopupWindowSelectEventHandler extends AlscTradeEventHandler {

    private static final String EVENT_NAME = "popupWindowSelect";
    private static final String TAG = "WMPopupWindowSelectEventHandler";

    public WMPopupWindowSelectEventHandler(@NonNull CheckoutPage alscUltronPresenter) {
        super(alscUltronPresenter);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String eventName, BaseModel2 baseModel, JSONObject fields) {
        WmLogger.log(TAG, "onEvent");
        CheckoutEventUtils.trackEvent(eventName, fields);
        if (eventHost == null || eventHost.getContext() == null) {
            return;
        }
        // fields is read without a null check, so it must be present. Without adjustParams,
        // nothing happens beyond tracking.
        if (fields.containsKey("adjustParams")) {
            Map<String, Object> adjustParams = fields.getObject("adjustParams", Map.class);
            // The target is the open popup's id, not the component that raised the event.
            String componentName = getAlscUltronPresenter().getPopupPresenter().getCurrentPopupId();
            getAlscUltronPresenter().getWritebacker().writebackComponent(componentName, adjustParams);
        }
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
