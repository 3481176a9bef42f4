/*
 * Hands out one shared Gson instance, created lazily on first use.
 */
package me.ele.im.base.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;

/**
 * gson单例
 */
public class GsonUtils {
    private static transient IpChange $ipChange;

    private GsonUtils() {

    }

    private static Gson gson;

    /**
     * synchronized makes the null check and the creation atomic, so concurrent first calls still
     * share one instance; later calls take the lock as well.
     */
    public synchronized static Gson singleton() {
        IpChange $ipChange = GsonUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75216")) {
            return (Gson) $ipChange.ipc$dispatch("75216", new Object[0]);
        }

        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
