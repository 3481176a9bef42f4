/*
 * Default LruCache for video players, wired to the MediaPlayerManager singleton for creating and
 * releasing entries; it is also the type getMediaRecyclerAfterRecycled builds when no cache exists
 * yet. Each entry counts as one, so the resize calls made by MemoryManager change how many players
 * stay cached.
 */
package com.taobao.taobaoavsdk.recycle;

import android.util.LruCache;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MediaPlayerLruCache extends LruCache<String, MediaPlayerRecycler> {

    private static transient IpChange $ipChange;
    public MediaPlayerLruCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Forwards both evictions and explicit removals; the replacing value is not used.
     */
    @Override
    protected final void entryRemoved(boolean evicted, String key, MediaPlayerRecycler oldValue, MediaPlayerRecycler newValue) {
        if(AndroidInstantRuntime.support($ipChange, "176575")) {
            $ipChange.ipc$dispatch("176575", new Object[]{this, evicted, key, oldValue, newValue});
        } else {
            MediaPlayerManager.getInstance().entryRemoved(evicted, key, oldValue);
        }
    }

    /**
     * Triggered by a get that misses; a null return, as for an empty token, stores nothing.
     */
    @Override
    protected final MediaPlayerRecycler create(String key) {
        if(AndroidInstantRuntime.support($ipChange, "176560")) {
            return (MediaPlayerRecycler)$ipChange.ipc$dispatch("176560", new Object[]{this, key});
        } else {
            return MediaPlayerManager.getInstance().create(key);
        }
    }

    /**
     * With weight 1, trimming the maximum from 5 to 3 leaves room for three recyclers.
     */
    @Override
    protected final int sizeOf(String key, MediaPlayerRecycler value) {
        if(AndroidInstantRuntime.support($ipChange, "176588")) {
            return (int)$ipChange.ipc$dispatch("176588", new Object[]{this, key, value});
        } else {
            return 1;
        }
    }
}
