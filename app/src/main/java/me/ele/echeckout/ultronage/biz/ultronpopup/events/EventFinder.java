/*
 * Finds the first IDMEvent registered under an event name, either from a component's event map or
 * from a map passed in directly. The component overload only pulls the map and delegates,
 * returning null for a null component.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup.events;

import androidx.annotation.Nullable;

import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.List;
import java.util.Map;

import me.ele.base.utils.StringUtils2;

public class EventFinder {

    /**
     * @param component 事件寻找的对应组件
     * @param eventName 事件name
     * @return the designated struct that you want to find.
     */
    @Nullable
    public static IDMEvent findEvent(String eventName, IDMComponent component) {
        if (component != null) {
            Map<String, List<IDMEvent>> eventMap = component.getEventMap();
            return findEvent(eventName, eventMap);
        }

        return null;
    }

    @Nullable
    public static IDMEvent findEvent(String eventName, Map<String, List<IDMEvent>> eventMap) {
        // An empty name, a null map or a missing key all fall through to null.
        if (StringUtils2.isNotEmpty(eventName) && eventMap != null && eventMap.containsKey(eventName)) {
            List<IDMEvent> idmEvents = eventMap.get(eventName);
            // Only index 0 is used: an empty list or a null first entry yields null even when
            // later entries exist.
            if (idmEvents != null && idmEvents.size() > 0 && idmEvents.get(0) != null) {
                return idmEvents.get(0);
            }
        }

        return null;
    }
}
