/*
 * Registers a listener with the EventDispatcher2 singleton that forwards each matching dispatched
 * event to the template callback. Each invoke adds another listener, so after two invokes a
 * matching event reaches the callbacks twice.
 */
package me.ele.newretail.mist.action;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.newretail.mist.EventDispatcher2;

public class EventListenerAction extends CallbackableNodeAction {
    private MistItem item;

    @Override
    public void invoke(final NodeEvent nodeEvent, final String s, Object o, final NodeActionCallback nodeActionCallback) {
        if (o != null && nodeEvent.view != null && o instanceof Map) {
            final String eventKey = (String) ((Map) o).get("eventKey");
            item = nodeEvent.context.item;
            EventDispatcher2.getInstance().addListener(new EventDispatcher2.EventListener2() {
                @Override
                public void onEvent3(String eventId3, String eventName, Map<String, Object> eventData) {
                    // A null eventKey matches every event; otherwise the id must equal eventKey
                    // under equalsIgnoreNull. The event data is copied before eventKey and
                    // eventName are added, so the dispatcher's map is left as it was, and those
                    // two keys replace any entries with the same names.
                    if (eventKey == null || StringUtils2.equalsIgnoreNull(eventKey, eventId3)) {
                        HashMap<String, Object> map = new HashMap<>(eventData);
                        map.put("eventKey", eventId3);
                        map.put("eventName", eventName);
                        nodeActionCallback.success(nodeEvent, map);
                    }
                }
            });
        }
    }

    @Override
    public String name() {
        return "eventListener";
    }
}
