/*
 * Keeps one MistListener per DataCenter in a static map and forwards user-track info only to the
 * listener registered for the given center.
 */
package me.ele.component.mist.support;

import com.me.ele.android.datacenter.DataCenter;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.mist.MistActionEntry;

public class DataCenterRegistry {

    private static final Map<DataCenter, MistListener> listenersByCenter = new HashMap<DataCenter, MistListener>();

    public static void register(DataCenter center, MistListener listener) {
        // Registering again for the same center replaces the earlier listener.
        listenersByCenter.put(center, listener);
    }

    public static void unregister(DataCenter center) {
        listenersByCenter.remove(center);
    }

    public static void dispatch(DataCenter center, MistActionEntry.UserTrackInfo info) {
        MistListener listener = listenersByCenter.get(center);
        // Centers with no registered listener are skipped without error.
        if (listener != null) {
            listener.onUserTrack(info);
        }
    }

}
