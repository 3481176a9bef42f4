/*
 * Keeps a mutable set of string header entries and gives the crash pipeline a snapshot of them as
 * extra content for each uncaught JVM crash. Writes and snapshots share one lock.
 */
package com.taobao.android.tcrash.core;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tcrash.JvmUncaughtCrashListener;
import com.taobao.android.tcrash.UncaughtCrashHeader;

import java.util.HashMap;
import java.util.Map;

public class JvmUncaughtCrashHeader implements JvmUncaughtCrashListener, UncaughtCrashHeader {
    private static transient IpChange $ipChange;

    /**
     * Used as its own lock; only strings are stored, though values are typed as Object for the
     * listener's return type.
     */
    private final Map<String, Object> mData;

    public JvmUncaughtCrashHeader() {
        mData = new HashMap<>();
    }

    @Override
    public Map<String, Object> onJvmUncaughtCrash(Thread thread, Throwable e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101600")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("101600", new Object[]{this, thread, e});
        }
        synchronized (mData) {
            // Returning a copy lets the caller merge it while other threads keep adding entries;
            // later additions leave a returned snapshot unchanged.
            return new HashMap<>(mData);
        }
    }

    @Override
    public void addHeaderInfo(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101586")) {
            ipChange.ipc$dispatch("101586", new Object[]{this, key, value});
            return;
        }

        synchronized (mData) {
            // A null value deletes the key: ("user","42") followed by ("user",null) leaves no user
            // entry.
            if (null == value) {
                mData.remove(key);
            } else {
                mData.put(key, value);
            }
        }
    }
}
