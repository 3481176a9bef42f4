/*
 * Handles "generalWriteback". After reporting, it copies each non-null entry of data.adjustParams
 * into the firing component's fields under "writeback" through WMEventHandlerUtil.updateFields. It
 * then posts a WritebackActionCodeEvent for that component with REQUEST_TYPE_2, marked for the top
 * activity only. Logging happens only once the host and data checks pass.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Set;

import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler;
import me.ele.wm.utils.WmLogger;

public class WMGeneralWritebackEventHandler extends EventHandler {

    private static transient IpChange $ipChange;
    public static final String EVENT_NAME = "generalWriteback";
    private String TAG = WMGeneralWritebackEventHandler.class.getSimpleName();

    protected OrderCache orderCache;


    public WMGeneralWritebackEventHandler() {
        orderCache = OrderCache.getInstance();
        LeakWatcher.watchObject(this);

    }

    @Override
    public boolean availableForEvent(String eventName) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31102")) {
            return ((Boolean) ipChange$.ipc$dispatch("31102", new Object[]{this, eventName})).booleanValue();
        }

        return EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 model, JSONObject data) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31105")) {
            ipChange$.ipc$dispatch("31105", new Object[]{this, host, view, eventName, model, data});
            return;
        }

        // Reporting runs first, so an event is reported even when the checks below end the call.
        CheckoutEventUtils.reportEvent(eventName, data);

        if (host == null || host.getContext() == null) {
            return;
        }

        // A null data ends the call before the containsKey lookup below.
        if (data == null) {
            return;
        }

        WmLogger.log(TAG, "invoke");

        // Without an adjustParams key, no fields change and no event is posted.
        if (!data.containsKey("adjustParams")) {
            return;
        }

        JSONObject adjustParams = data.getJSONObject("adjustParams");
        // The component's own fields object is changed in place, so the writeback values are
        // already on the model when the event is posted.
        JSONObject fields = model.idmComponent.getFields();

        // If adjustParams or fields is null, no field is written but the event is still posted.
        if (adjustParams != null && fields != null) {
            Set<String> adjustKeys = adjustParams.keySet();
            if (adjustKeys.size() > 0) {
                // Example: adjustParams {"id":12,"ext":{"k":1}} sets writeback.id to 12 and
                // writeback.ext to the string "{\"k\":1}".
                for (String key : adjustKeys) {
                    Object value = adjustParams.get(key);
                    if (value == null) {
                        continue;
                    }

                    WMEventHandlerUtil.updateFields(key, fields, value);
                }
            }
        }

        // Posted only after the field writes, so whatever handles the event sees the updated
        // values.
        WritebackActionCodeEvent event = new WritebackActionCodeEvent();
        event.setComponentKey(model.idmComponent.getKey());
        event.setJustOnlyTopActivityEffective(true);
        event.setRequest(WritebackActionCodeEvent.REQUEST_TYPE_2);
        EventBusWrapper.getDefault().post(event);


    }
}
