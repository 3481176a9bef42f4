/*
 * Opens the checkout popup window for an "openPopupWindow" event. invoke logs and tracks the
 * event, then checks that the host context, the model's idmComponent and a non-empty
 * magexPlaceholder parameter are all present. It then looks up the component's events under that
 * placeholder through getDMEvent. It passes the component, that event, the placeholder, the model
 * context and popupCode to UltronPopupWindowActivity.show. The host context is cast to Activity,
 * so it must be an Activity.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.imp.DMEvent;

import java.util.List;
import java.util.Map;

import me.ele.base.LeakWatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.entertao.UltronPopupWindowActivity;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.wm.utils.WmLogger;

public class OpenPopupWindowEventHandler extends EventHandler {
    public static final String EVENT_NAME = "openPopupWindow";

    {
        LeakWatcher.watchObject(this);
    }

    public static final String TAG = "OpenPopupWindowEventHandler";


    @Override
    public boolean availableForEvent(String eventName) {
        return EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost host, View view, String eventName,
                       BaseModel2 baseModel2, JSONObject parameters) {
        WmLogger.log(TAG, "invoke eventName=" + eventName);
        CheckoutEventUtils.trackEvent(eventName, parameters);
        if (host != null && host.getContext() != null
                && baseModel2.idmComponent != null && parameters != null
                && parameters.containsKey("magexPlaceholder")
                && StringUtils2.isNotEmpty(parameters.getString("magexPlaceholder"))) {
            String magexPlaceholder = parameters.getString("magexPlaceholder");
            WmLogger.log(TAG, "magexPlaceholder=" + magexPlaceholder);
            // popupCode is read without a presence check, so show receives null when it is absent.
            Map<String, List<IDMEvent>> eventList = baseModel2.idmComponent.getEventMap();
            // 下单页浮层
            UltronPopupWindowActivity.show(((Activity) host.getContext())
                    , baseModel2.idmComponent, getDMEvent(magexPlaceholder, eventList), magexPlaceholder
                    , baseModel2.context, parameters.getString("popupCode"));
        }
    }

    /**
     * Returns the first event registered under dmEventKey, cast to DMEvent; for example, a list
     * [e1, e2] yields e1. It returns null when the key is empty, the map is null or lacks the key,
     * or the list is empty or starts with null.
     */
    public static final DMEvent getDMEvent(String dmEventKey, Map<String, List<IDMEvent>>
            eventList) {
        if (StringUtils2.isNotEmpty(dmEventKey)
                && eventList != null && eventList.containsKey(dmEventKey)) {
            List<IDMEvent> list = eventList.get(dmEventKey);
            if (list != null && list.size() > 0 && list.get(0) != null) {
                return (DMEvent) list.get(0);
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
