/*
 * Finds the first event registered under a name, either from a component's event map or from a map
 * passed in directly. It returns null when the name is empty, the component or map is null, the
 * name is absent, or the list is empty or starts with null. Later list entries are never examined.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup.lookup;

import androidx.annotation.Nullable;

import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.List;
import java.util.Map;

import me.ele.base.utils.StringUtils2;

public class EventLookup {

    @Nullable
    public static IDMEvent findEvent(String eventName, IDMComponent component) {
        if (component != null) {
            return findEvent(eventName, component.getEventMap());
        }
        return null;
    }

    @Nullable
    public static IDMEvent findEvent(String eventName, Map<String, List<IDMEvent>> eventMap) {
        // Together, containsKey and the null-list check also cover maps that hold an explicit null
        // value for the name.
        if (StringUtils2.isNotEmpty(eventName) && eventMap != null && eventMap.containsKey(eventName)) {
            List<IDMEvent> eventList = eventMap.get(eventName);
            if (eventList != null && eventList.size() > 0 && eventList.get(0) != null) {
                return eventList.get(0);
            }
        }
        return null;
    }


}
