/*
 * Forwards a fireEvent:sender: node action to a listener that the host stored in the item's
 * commonCache. invoke reads the event name and params from the argument map and looks up the item
 * index and the listener in that cache under the two CachedKey constants. It then calls the
 * listener with all three values. Nothing happens unless the arguments are a map, the node has a
 * view, the cache exists and it holds a FireEventListener.
 */
package me.ele.component.mist.action;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

public class FireEventAction implements NodeAction {

    public static final String NAME_KEY    = "name";
    public static final String PARAMS_KEY  = "params";

    public static final String INDEX_CACHE_KEY    = "CachedKey_Index";
    public static final String LISTENER_CACHE_KEY = "CachedKey_OnFireEventListener";

    public static final String FIRE_EVENT_ACTION = "fireEvent:sender:";

    /**
     * Overwritten on every invoke with the item of the latest event.
     */
    private MistItem mistItem;

    public interface FireEventListener {
        void onFireEvent(int index, String eventName, Object params);
    }

    /** A FireEventListener that hosts keep and hand on; invoke fires it like any other. */
    public interface OnFireEventListener extends FireEventListener {
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String actionName, Object args) {
        if (args == null || nodeEvent.view == null) {
            return;
        }
        mistItem = nodeEvent.context.item;

        if (args instanceof Map) {
            Map<String, Object> dict = (Map<String, Object>) args;
            String eventName = (String) dict.get(NAME_KEY);
            Object params = dict.get(PARAMS_KEY);
            // Stays null when params is absent or is not a map, so a listener can receive null
            // params.
            Map<String, Object> eventParams = null;
            if (params instanceof Map) {
                eventParams = (Map<String, Object>) params;
            }

            // Passed as -1 when no index is cached. A cached Long 3 becomes 3, and a Double 2.7
            // becomes 2 through intValue.
            int index = -1;
            if (mistItem.commonCache != null) {
                Object cachedItem = mistItem.commonCache.get(INDEX_CACHE_KEY);
                if (cachedItem instanceof Integer) {
                    index = (Integer) cachedItem;
                } else if (cachedItem instanceof Number) {
                    index = ((Number) cachedItem).intValue();
                }

                Object cachedListener = mistItem.commonCache.get(LISTENER_CACHE_KEY);
                if (cachedListener instanceof FireEventListener) {
                    ((FireEventListener) cachedListener).onFireEvent(index, eventName, eventParams);
                }
            }
        }
    }

    @Override
    public String name() {
        return FIRE_EVENT_ACTION;
    }
}
