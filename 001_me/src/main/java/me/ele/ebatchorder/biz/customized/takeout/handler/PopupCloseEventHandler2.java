/*
 * Closes the takeout popup directly through the helper passed at construction when a popupClose
 * component event arrives.
 */
package me.ele.ebatchorder.biz.customized.takeout.handler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.ComponentEventHandler;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.ebatchorder.biz.customized.takeout.popup.TakeoutPopupHelper;
import me.ele.echeckout.util2.LogUtils2;
import me.ele.echeckout.util.JsonUtils2;

public class PopupCloseEventHandler2 extends ComponentEventHandler {
    private static final String TAG = "PopupCloseEventHandler";
    public static final String EVENT_NAME = "popupClose";

    @NonNull
    TakeoutPopupHelper popup;

    public PopupCloseEventHandler2(@NonNull TakeoutPopupHelper popup) {
        this.popup = popup;
    }

    @Override
    public boolean availableForEvent(String event) {
        return EVENT_NAME.equals(event);
    }

    /**
     * Unlike the closeRedpackage handler, this posts nothing on the event bus and records no back
     * action; the event data is only logged and the dismissal always happens.
     */
    @Override
    public void invoke(EventCenter.EventHost eventHost, View view, String event, BaseModel2 componentModel, JSONObject data) {
        LogUtils2.d2(TAG,
                "invoke data=" + JsonUtils2.toJsonString(data, ""));

        popup.dismissPopup();
    }
}
