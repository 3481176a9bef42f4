/*
 * Lets a node's state follow RefreshEvent posts on StickyBus. The constructor subscribes the
 * instance, and invoke stores the item, the event name to match and the state key to write.
 * onEvent then copies the event's value into that item's state. One instance keeps only the latest
 * eventName, stateDataKey and item, so each invoke replaces the previous target. unregister stops
 * updates.
 */
package me.ele.component.mist.action;

import android.text.TextUtils;
import android.view.View;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.StickyBus;
import me.ele.component.mist.action.model2.RefreshEvent;

public class RegisterRefreshEventListenerAction implements NodeAction {

    private static final String REGISTER_NAME = "registerRefreshEventListener";
    private String stateDataKey;
    private String eventName;
    private MistItem item;

    public RegisterRefreshEventListenerAction() {
        StickyBus.getDefault().register(this);
    }

    @Override
    public void invoke(NodeEvent event, String name, Object value) {
        View view = event.view;
        // The item is stored before the value checks, so even an invoke that returns early
        // replaces the target item.
        item = event.context.item;
        if (value == null || view == null) {
            return;
        }

        if (!(value instanceof Map)) {
            return;
        }

        Map map = (Map) value;

        // Both entries must be Strings or these casts throw. A missing eventName leaves it null,
        // and onEvent then ignores every event.
        eventName = (String) map.get("eventName");
        stateDataKey = (String) map.get("stateDataKey");

    }

    public void onEvent(RefreshEvent event) {
        if(TextUtils.isEmpty(eventName) || item == null || event == null) {
            return;
        }

        if(eventName.equals(event.eventName)) {
            // The current state is copied so updateState gets the full state with one key set. For
            // example, state {a:1}, stateDataKey "b" and value 2 give {a:1,b:2}.
            Map map = new HashMap<>();
            map.putAll(item.getState());
            map.put(stateDataKey, event.value);
            item.updateState(map);
        }
    }

    /**
     * Clearing item first makes any later onEvent call return early, even before unsubscribing
     * finishes.
     */
    public void unregister() {
        item = null;
        StickyBus.getDefault().unregister(this);
    }

    @Override
    public String name() {
        return REGISTER_NAME;
    }

}
