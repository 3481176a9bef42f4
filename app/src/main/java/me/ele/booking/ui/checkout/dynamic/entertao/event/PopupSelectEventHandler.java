/*
 * Handles "popupSelect" by posting a PaySelectEvent when the user picks a different option from
 * the one already selected. The current choice is read from the cell model's eventData selectedIds
 * list and the new one from the identifier parameter; the posted event carries bizType, isChecked
 * and a one-element selectedIds list.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.entertao.model.PaySelectEvent;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.component.magex2.model.CellModel;

public class PopupSelectEventHandler extends EventHandler {
    public static final String EVENT_NAME = "popupSelect";

    {
        LeakWatcher.watchObject(this);
    }

    @Override
    public boolean availableForEvent(String eventName) {
        return EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 baseModel, JSONObject parameters) {
        CheckoutEventUtils.trackEvent(eventName, parameters);
        // bizType, isChecked and identifier must all be present; otherwise only tracking happens.
        if (host != null && host.getContext() != null && parameters != null && parameters.containsKey("bizType")
                && parameters.containsKey("isChecked") && parameters.containsKey("identifier")) {

            // Stays empty when eventData has no selectedIds or the list is empty, so any non-empty
            // identifier then counts as a change.
            String val = "";
            JSONObject event = ((CellModel) baseModel).eventData;
            if (event.containsKey("selectedIds")) {
                JSONArray ids = event.getJSONArray("selectedIds");
                if (ids != null && ids.size() > 0) {
                    val = ids.getString(0);
                }
            }

            String identifier = parameters.getString("identifier");
            // Skips an empty identifier and a re-pick of the current choice; the comparison
            // ignores case, so "A1" matches a stored "a1".
            if (!StringUtils2.isNotEmpty(identifier) || identifier.equalsIgnoreCase(val)) {
                return;
            }

            PaySelectEvent payEvent = new PaySelectEvent();
            payEvent.setBizType(parameters.getString("bizType"));
            // getBoolean returns a Boolean object that may be null, unlike the primitive readers
            // used by the other handlers.
            payEvent.setChecked(parameters.getBoolean("isChecked"));
            ArrayList<String> selectedIds = new ArrayList<>();
            selectedIds.add(identifier);
            payEvent.setSelectedIds(selectedIds);
            EventBusWrapper.getDefault().post(payEvent);
        }
    }
}
