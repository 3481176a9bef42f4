/*
 * Keeps an item's state in step with KeyValue events from the app event bus. The constructor
 * registers for events, invoke records which event name to watch and which state key to fill, and
 * each matching event writes its value into that key. Events keep arriving until unregister is
 * called.
 */
package me.ele.component.mist.action;

import android.text.TextUtils;
import android.view.View;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.EventBusManager;
import me.ele.component.mist.action.model.KeyValue;

public class StateRefreshAction implements NodeAction {

    private static final String REGISTER_NAME = "registerRefreshEventListener";

    private MistItem item;
    private String eventName;
    private String stateDataKey;

    public StateRefreshAction() {
        EventBusManager.getDefault().register(this);
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {
        // The item is stored even when the call then returns early because the payload or view is
        // missing.
        item = nodeEvent.context.item;

        View view = nodeEvent.view;
        if (o == null || view == null) {
            return;
        }
        if (o instanceof Map) {
            Map map = (Map) o;
            eventName = (String) map.get("eventName");

            stateDataKey = (String) map.get("stateDataKey");
        }

    }

    public void onEvent(KeyValue keyValue) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (item == null) {
            return;
        }
        if (keyValue == null) {
            return;
        }
        // Only an event whose key equals the recorded name updates state, and its value goes into
        // a copy of the current state.
        if (eventName.equals(keyValue.key)) {
            Map map = new HashMap<>();
            map.putAll(item.getState());
            map.put(stateDataKey, keyValue.value);
            item.updateState(map);
        }
    }

    public void unregister() {
        // Clearing the item makes any event still delivered return without effect.
        item = null;
        EventBusManager.getDefault().unregister(this);
    }

    @Override
    public String name() {
        return REGISTER_NAME;
    }
}
