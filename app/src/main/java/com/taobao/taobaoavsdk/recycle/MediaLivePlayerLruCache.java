/*
 * LruCache for live players that hands entry creation and removal to the MediaLivePlayerManager
 * singleton, so that manager's handoff fields and release rules decide what is built and what is
 * freed. Every entry weighs one, which turns maxSize into a plain player count.
 */
package com.taobao.taobaoavsdk.recycle;

import android.util.LruCache;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MediaLivePlayerLruCache extends LruCache<String, MediaPlayerRecycler> {

    private static transient IpChange $ipChange;
    public MediaLivePlayerLruCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Fires for evictions and explicit removes alike; newValue is dropped because the manager
     * needs only the outgoing recycler.
     */
    @Override
    protected final void entryRemoved(boolean evicted, String key, MediaPlayerRecycler oldValue, MediaPlayerRecycler newValue) {
        if(AndroidInstantRuntime.support($ipChange, "176535")) {
            $ipChange.ipc$dispatch("176535", new Object[]{this, evicted, key, oldValue, newValue});
        } else {
            MediaLivePlayerManager.getInstance().entryRemoved(evicted, key, oldValue);
        }
    }

    /**
     * Runs when get misses; a null result for an empty token means nothing is stored.
     */
    @Override
    protected final MediaPlayerRecycler create(String key) {
        if(AndroidInstantRuntime.support($ipChange, "176527")) {
            return (MediaPlayerRecycler)$ipChange.ipc$dispatch("176527", new Object[]{this, key});
        } else {
            return MediaLivePlayerManager.getInstance().create(key);
        }
    }

    /**
     * Weight 1 means a maxSize of 3 holds exactly three recyclers.
     */
    @Override
    protected final int sizeOf(String key, MediaPlayerRecycler value) {
        if(AndroidInstantRuntime.support($ipChange, "176542")) {
            return (int)$ipChange.ipc$dispatch("176542", new Object[]{this, key, value});
        } else {
            return 1;
        }
    }
}
