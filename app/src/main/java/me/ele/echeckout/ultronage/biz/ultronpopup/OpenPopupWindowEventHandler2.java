/*
 * Handles component events named openPopupWindow by wrapping their arguments in an
 * OpenPopupWindowEvent and posting it on the app event bus, where any OpenPopupWindowBiz
 * registered through init receives it. OpenPopupWindowBiz also adds this handler to each popup it
 * builds, so a button inside a popup can open another popup through the same path.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventDispatcher2.EventHost;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.AppEventBusUtil;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.wm.utils.WmLogger;

public class OpenPopupWindowEventHandler2 extends AlscTradeEventHandler {

    public static final String EVENT_NAME = "openPopupWindow";
    public static final String TAG = "OpenPopupWindowEventHandler";

    public OpenPopupWindowEventHandler2(@NonNull CheckoutPage pageContext) {
        super(pageContext);
    }

    @Override
    protected void onEvent(EventHost component, View view, String tag, BaseModel2 config, JSONObject extraParams) {
        WmLogger.log(TAG, "onEvent");
        AppEventBusUtil.post(new OpenPopupWindowEvent(component, view, tag, config, extraParams));
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }

}
