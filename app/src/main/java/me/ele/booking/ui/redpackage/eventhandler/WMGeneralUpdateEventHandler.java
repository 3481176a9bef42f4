/*
 * Handles "generalUpdate". It copies each non-null entry of data.updateParams into the firing
 * component's fields under "writeback" through WMEventHandlerUtil.updateFields. It then posts a
 * WritebackActionCodeEvent for that component with REQUEST_TYPE_0, marked for the top activity
 * only. WMGeneralWritebackEventHandler follows the same path but reads adjustParams instead and
 * uses another request type.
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

public class WMGeneralUpdateEventHandler extends EventHandler {

    private static transient IpChange $ipChange;
    public static final String EVENT_NAME = "generalUpdate";
    public static final String TAG = "WMGeneralUpdateEventHandler";
    protected OrderCache orderCache;

    public WMGeneralUpdateEventHandler() {
        orderCache = OrderCache.getInstance();
        LeakWatcher.watchObject(this);
    }

    @Override
    public boolean availableForEvent(String eventName) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31119")) {
            return ((Boolean) ipChange$.ipc$dispatch("31119", new Object[]{this, eventName})).booleanValue();
        }

        return EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 model, JSONObject data) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31121")) {
            ipChange$.ipc$dispatch("31121", new Object[]{this, host, view, eventName, model, data});
            return;
        }

        // Logged on every call, before the host check.
        WmLogger.log(TAG, "invoke");

        CheckoutEventUtils.reportEvent(eventName, data);

        if (host == null || host.getContext() == null) {
            return;
        }

        // Missing data or a missing updateParams key returns before any event is posted.
        if (data == null || !data.containsKey("updateParams")) {
            return;
        }

        JSONObject updateParams = data.getJSONObject("updateParams");
        // The component's own fields object is changed in place, so the writeback values are
        // already on the model when the event is posted.
        JSONObject fields = model.idmComponent.getFields();

        // If updateParams or fields is null, no field is written but the event is still posted.
        // Example: updateParams {"a":"x","b":null} sets writeback.a to "x" and skips b.
        if (updateParams != null && fields != null) {
            Set<String> keys = updateParams.keySet();
            if (keys != null && keys.size() > 0) {
                for(String key : keys) {
                    Object value = updateParams.get(key);
                    // Null entries are skipped here; updateFields would write nothing for them but
                    // would still create the "writeback" object.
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
        event.setRequest(WritebackActionCodeEvent.REQUEST_TYPE_0);
        event.setJustOnlyTopActivityEffective(true);
        EventBusWrapper.getDefault().post(event);
    }
}
