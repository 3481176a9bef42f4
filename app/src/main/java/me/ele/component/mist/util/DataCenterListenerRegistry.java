/*
 * Binds at most one MistEventListener to each DataCenter in a static map shared by all callers, so
 * exposure info raised for a center reaches only the listener bound to it.
 */
package me.ele.component.mist.util;

import com.me.ele.android.datacenter.DataCenter;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.mist.ExposureParser;

public class DataCenterListenerRegistry {

    private static final Map<DataCenter, MistEventListener> listenersByCenter = new HashMap<>();

    /**
     * Registering again for the same center replaces the earlier listener.
     */
    public static void register(DataCenter center, MistEventListener listener) {
        listenersByCenter.put(center, listener);
    }

    public static void unbindListener(DataCenter center) {
        listenersByCenter.remove(center);
    }

    public static void notifyListener(DataCenter center, ExposureParser.ExposureInfo info) {
        // Does nothing when no listener is bound to the center.
        MistEventListener listener = listenersByCenter.get(center);
        if (listener != null) {
            listener.onEvent(info);
        }
    }
}
