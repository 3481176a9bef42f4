/*
 * Handles "generalPostCallback" events from dynamic components. It reports every event, then, when
 * the host has a context and the data has adjustParams, wraps that object in a
 * GeneralPostCallbackEvent and posts it on the app event bus. A magexPlaceholder of
 * "ClickBtnConfirm" also writes a "redPacket" log-service record after the post.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.booking.ui.redpackage.model.GeneralPostCallbackEvent;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmLogger;

public class GeneralPostCallbackEventHandler extends EventHandler {

    private static transient IpChange $ipChange;
    public static final String EVENT_NAME = "generalPostCallback";
    public static final String TAG = "GeneralPostCallbackEventHandler";

    public GeneralPostCallbackEventHandler() {
        // Each instance is registered with LeakWatcher when constructed.
        LeakWatcher.watchObject(this);
    }

    @Override
    public boolean availableForEvent(String eventName) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31104")) {
            return ((Boolean) ipChange$.ipc$dispatch("31104", new Object[]{this, eventName})).booleanValue();
        }
        // Exact, case-sensitive match on the event name; the dispatcher picks this handler only
        // for "generalPostCallback".
        return EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 model, JSONObject data) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31106")) {
            ipChange$.ipc$dispatch("31106", new Object[]{this, host, view, eventName, model, data});
            return;
        }

        WmLogger.log(TAG, "invoke eventName=" + eventName);

        // Reporting runs before the host check, so an event is reported even when nothing else
        // happens.
        CheckoutEventUtils.reportEvent(eventName, data);

        if (host == null || host.getContext() == null) {
            return;
        }

        if (!data.containsKey("adjustParams")) {
            return;
        }

        GeneralPostCallbackEvent callbackEvent = new GeneralPostCallbackEvent();
        // A key that exists with a null value still gets through the containsKey check, and the
        // event is then posted carrying null.
        JSONObject adjustParams = data.getJSONObject("adjustParams");
        callbackEvent.setAdjustParamsJSONObject(adjustParams);

        EventBusWrapper.getDefault().post(callbackEvent);

        // Only the exact placeholder "ClickBtnConfirm" produces the log record, and only after the
        // bus post.
        if (data.containsKey("magexPlaceholder")) {
            if ("ClickBtnConfirm".equals(data.getString("magexPlaceholder")) ) {
                SlsUtils.sls("redPacket", "ClickBtnConfirm", data);
            }
        }

    }


}
