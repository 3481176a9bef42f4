/*
 * Stand-in for the maker's network client SDK's Monitor: the network's speed class and who hears of it.
 */
package anetwork.channel.monitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import anet.channel.monitor.INetworkQualityChangeListener;
import anet.channel.monitor.NetworkSpeed;

public final class Monitor {

    private static final List<INetworkQualityChangeListener> LISTENERS = new CopyOnWriteArrayList<>();

    private Monitor() {
    }

    public static void addListener(INetworkQualityChangeListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    public static void removeListener(INetworkQualityChangeListener listener) {
        LISTENERS.remove(listener);
    }

    /** Answers come from this machine, so the network always counts as fast. */
    public static NetworkSpeed getNetSpeed() {
        return NetworkSpeed.Fast;
    }
}
