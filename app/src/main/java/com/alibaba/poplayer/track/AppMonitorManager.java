/*
 * One shared instance keeps the monitor adapters that stat hands each point to, in the order they
 * registered. The copy-on-write list lets an adapter register or unregister during a stat call
 * without upsetting the loop, which walks the list as it stood when the call began.
 */
package com.alibaba.poplayer.track;

import com.alibaba.poplayer.track.adapter.IAppMonitorAdapter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands PopLayer's performance points to every registered monitor adapter. */
public class AppMonitorManager {
    private static final AppMonitorManager INSTANCE = new AppMonitorManager();

    private final List<IAppMonitorAdapter> adapters = new CopyOnWriteArrayList<>();

    public static AppMonitorManager instance() {
        return INSTANCE;
    }

    public void registerAppMonitorAdapter(IAppMonitorAdapter adapter) {
        // Null and an adapter already in the list (by equals) are ignored, so each adapter hears a
        // point once.
        if (adapter != null && !adapters.contains(adapter)) {
            adapters.add(adapter);
        }
    }

    public void unregisterAppMonitorAdapter(IAppMonitorAdapter adapter) {
        adapters.remove(adapter);
    }

    public void stat(String point, Map<String, String> dimensions, Map<String, Double> measures) {
        for (IAppMonitorAdapter a : adapters) {
            try {
                a.stat(point, dimensions, measures);
            } catch (RuntimeException e) {
                PopLayerLogHolder.log(e);
            }
        }
    }

    /** Keeps a failing adapter from stopping the others. */
    private static final class PopLayerLogHolder {
        static void log(Throwable t) {
            android.util.Log.e("PopLayer.AppMonitor", "adapter failed", t);
        }
    }
}
