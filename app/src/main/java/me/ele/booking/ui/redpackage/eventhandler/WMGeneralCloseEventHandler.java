/*
 * Handles "generalClose" by reporting the event and posting an ActionCodeEvent with the close-page
 * action code on the event bus, marked for the top activity only. It does not finish any activity
 * itself; the page closes only if a subscriber acts on that code.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler;
import me.ele.wm.utils.WmLogger;

public class WMGeneralCloseEventHandler extends EventHandler {

    private static transient IpChange $ipChange;
    public static final String EVENT_NAME = "generalClose";
    /**
     * Per-instance tag taken from the class's simple name, i.e. "WMGeneralCloseEventHandler".
     */
    private String TAG = WMGeneralCloseEventHandler.class.getSimpleName();

    protected OrderCache orderCache;


    public WMGeneralCloseEventHandler() {
        orderCache = OrderCache.getInstance();
        // Each instance is registered with LeakWatcher when constructed.
        LeakWatcher.watchObject(this);

    }

    @Override
    public boolean availableForEvent(String eventName) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31117")) {
            return ((Boolean) ipChange$.ipc$dispatch("31117", new Object[]{this, eventName})).booleanValue();
        }

        return EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 model, JSONObject data) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31120")) {
            ipChange$.ipc$dispatch("31120", new Object[]{this, host, view, eventName, model, data});
            return;
        }

        WmLogger.log(TAG, "invoke");

        // Reporting runs before the host check, so an event is reported even when no close is
        // posted.
        CheckoutEventUtils.reportEvent(eventName, data);

        if (host == null || host.getContext() == null) {
            return;
        }
        // Subscribers match on this exact action-code string, so it must stay in step with the
        // code that handles the close.
        ActionCodeEvent event = new ActionCodeEvent("ACTION_CODE_CLOSE_PAGE");
        event.setJustOnlyTopActivityEffective(true);
        EventBusWrapper.getDefault().post(event);
    }


}
