/*
 * Exposes the adapter registry both through its Registry2 methods and through one Function entry
 * point that takes a SparseArray command. Every method delegates to static AdapterStore or
 * AdapterCache members, so all instances see the same shared state.
 */
package com.lorradex.adapter7;

import android.util.SparseArray;

import com.lorradex.ofo.Channel;
import com.lorradex.ofo.Registry2;
import com.lorradex.ofo.RemoteChannel;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.meta.VersionInfo;

import java.util.Map;
import java.util.Set;
import java.util.function.Function;

@VersionInfo({0, 1, 317, 39})
@ATSKeep
public class AdapterDispatcher implements Registry2, Function {
    // Index 0 holds the operation code, index 1 the optional argument
    @Override
    public Object apply(Object object) {
        SparseArray array = (SparseArray) object;
        // Key 0 must hold an Integer, since a missing key unboxes null and throws. Codes 1 to 4
        // select getCache, markLoaded, getAdapter and getAdapterNames; any other code returns
        // null.
        switch ((int) array.get(0)) {
            case 1:
                return getCache();
            case 2:
                return markLoaded((String) array.get(1));
            case 3:
                // A found channel is wrapped in a RemoteChannel before it is returned, while a
                // null from an invalid name passes through unwrapped.
                Channel channel = getAdapter((String) array.get(1));
                if (channel != null)
                    channel = new RemoteChannel(channel);
                return channel;
            case 4:
                return getAdapterNames();
            default:
                return null;
        }
    }

    @Override
    public Map<String, Map<String, Object>> getCache() {
        return AdapterStore.getCache();
    }

    @Override
    public boolean markLoaded(String platform) {
        return AdapterStore.markLoaded(platform);
    }

    @Override
    public Channel getAdapter(String platform) {
        return AdapterCache.getAdapter(platform);
    }

    @Override
    public Set<String> getAdapterNames() {
        return AdapterCache.getAdapterNames();
    }
}
