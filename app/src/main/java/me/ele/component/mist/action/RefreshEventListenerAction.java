/*
 * Lets a Mist item update its own state from events on the shared bus. The constructor registers
 * the instance with EventBusWrapper. invoke records the item plus the eventName and stateDataKey
 * from the arguments, and onEvent writes the value of a matching KeyValue into that item's state.
 * Each invoke replaces the recorded item and names, so an instance follows only the latest call;
 * unregister must be called to detach it from the bus.
 */
package me.ele.component.mist.action;

import android.text.TextUtils;
import android.view.View;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.EventBusWrapper;
import me.ele.component.mist.action.model.KeyValue;

/**
 * Remembers an event name and a state key from the action arguments; when a matching
 * event arrives, its value is written into the item's state under that key.
 */
public class RefreshEventListenerAction implements NodeAction {

    private static final String REGISTER_ACTION_NAME = "registerRefreshEventListener";

    private MistItem item;
    private String eventName;
    private String stateDataKey;

    public RefreshEventListenerAction() {
        EventBusWrapper.getDefault().register(this);
    }


    @Override
    public void invoke(NodeEvent nodeEvent, String actionName, Object args) {
        // The item is taken even when args or the view is missing, while the names keep their
        // values from the previous call.
        item = nodeEvent.context.item;
        View view = nodeEvent.view;
        if (args != null && view != null) {
            if (args instanceof Map) {
                Map<String, String> dict = (Map<String, String>) args;
                eventName = dict.get("eventName");
                stateDataKey = dict.get("stateDataKey");
            }
        }
    }

    public void onEvent(KeyValue event) {
        if (!TextUtils.isEmpty(eventName) && item != null && event != null) {
            if (eventName.equals(event.key)) {
                Map<String, Object> data = new HashMap<>();
                data.putAll(item.getState());
                data.put(stateDataKey, event.value);
                item.updateState(data);
            }
        }
    }


    public void unregister() {
        this.item = null;
        EventBusWrapper.getDefault().unregister(this);
    }

    @Override
    public String name() {
        return REGISTER_ACTION_NAME;
    }

}
