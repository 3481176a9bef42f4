/*
 * Finds the first event registered under a name, from a component or directly from an event map;
 * the component overload delegates to the map one, and both return null when nothing is found.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup.event;

import androidx.annotation.Nullable;

import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.List;
import java.util.Map;

import me.ele.base.utils.StringUtils2;

public class EventLookup {

    @Nullable
    public static IDMEvent findEvent(String eventName, IDMComponent idmComponent) {
        if (idmComponent != null) {
            return findEvent(eventName, idmComponent.getEventMap());
        }
        return null;
    }

    @Nullable
    public static IDMEvent findEvent(String eventName, Map<String, List<IDMEvent>> eventMap) {
        if (StringUtils2.isNotEmpty(eventName) && eventMap != null && eventMap.containsKey(eventName)) {
            List<IDMEvent> clickEvents = eventMap.get(eventName);
            // Only the first entry counts: an empty list or a null first entry returns null even
            // when later entries exist.
            if (clickEvents != null && clickEvents.size() > 0 && clickEvents.get(0) != null) {
                return clickEvents.get(0);
            }
        }
        return null;
    }

}
