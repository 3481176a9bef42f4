/*
 * Keeps one preload task per ad key in a shared concurrent map, so repeated requests for the same
 * ad share one task and only add their callbacks. The preload method creates the task on the first
 * request for a key, and the remove method drops it from the map and cancels it. Both are
 * synchronized on the class, so the check-then-put and remove steps never interleave.
 */
package com.lorradex.preload;

import android.content.Context;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.ipc.AdItem;
import com.lorradex.ipc.AdListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 预加载缓存管理, 处理重复缓存
*/
@com.lorradex.meta.VersionInfo(version = {0, 1, 1683, 23})
public class PreloadManager {
    private static transient IpChange $ipChange;
    public final static ConcurrentHashMap<String, PreloadTask> preloads = new ConcurrentHashMap<>();

    public synchronized static void preload(Context context, AdItem ad, AdListener.IContextCallback callback){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205558")) {
            change.ipc$dispatch("205558", new Object[]{context, ad, callback});
            return;
        }
        if (ad == null) {
            return;
        }
        // Below API 23 nothing is cached and the callback is never registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PreloadTask preloadTask = preloads.get(ad.getKey());
            // Two preloads with the same key yield one task holding both callbacks.
            if (preloadTask == null) {
                preloadTask = new PreloadTask(context, ad);
                preloads.put(ad.getKey(), preloadTask);
                Object[] logArgs = {"preloadVideo:  cache size = ", ad.getCacheSize(), ad.getKey()};
            }
            preloadTask.addCallback(callback);
        }

        Object[] logArgs = {"preloadVideo:  cache size = ", ad.getCacheSize(), ad.getKey()};
    }

    public synchronized static void remove(AdItem ad) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205571")) {
            change.ipc$dispatch("205571", new Object[]{ad});
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A later preload for this key then builds a fresh task.
            PreloadTask preloadTask = preloads.remove(ad.getKey());
            if (preloadTask != null) {
                preloadTask.cancel(true);
            }
            Object[] logArgs = {"removePreload:  cache size = ", ad.getCacheSize(), ad.getKey()};
        }
    }
}
