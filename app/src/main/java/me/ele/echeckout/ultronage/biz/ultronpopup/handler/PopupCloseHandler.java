/*
 * Handles "popupClose" events by asking the presenter's popup presenter to clear its popups; the
 * view, model and params of the event are not used.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup.handler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.wm.utils.WmLogger;

/**
 * 关闭弹框 关闭处理
 */
public class PopupCloseHandler extends AlscTradeEventHandler {
    public static final String EVENT_NAME = "popupClose";
    /**
     * Log tag for WmLogger; it is an instance field, not a static constant.
     */
    private String TAG = "PopupCloseEventHandler";

    public PopupCloseHandler(@NonNull CheckoutPage basePage) {
        super(basePage);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 model, JSONObject params) {
        WmLogger.log(TAG, "onEvent");
        // Clears no matter which popup fired the event, since no event data is passed on.
        getAlscUltronPresenter().getPopupPresenter().clearPopups();
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
