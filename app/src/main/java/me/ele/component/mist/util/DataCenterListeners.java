/*
 * Keeps at most one listener for each data center in a static map and forwards tracking events to
 * it. Binding a center again replaces its earlier listener.
 */
package me.ele.component.mist.util;

import com.me.ele.android.datacenter.DataCenter;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.mist.MistActionEntry;

public class DataCenterListeners {

    private static final Map<DataCenter, MistListener> listenersByCenter = new HashMap<>();

    public static void bind(DataCenter dataCenter, MistListener mistListener) {
        listenersByCenter.put(dataCenter, mistListener);
    }

    public static void unbind(DataCenter dataCenter) {
        listenersByCenter.remove(dataCenter);
    }

    /**
     * Events for a center with no bound listener, or one already unbound, are dropped without
     * error.
     */
    public static void dispatch(DataCenter dataCenter, MistActionEntry.UserTrack2 event) {
        MistListener listener = listenersByCenter.get(dataCenter);
        if (null != listener) {
            listener.onEvent(event);
        }
    }
}
