/*
 * Holds tracker-to-time pairs in a static map while AltriaXLaunchTime is open, and later hands
 * each pair to AltriaXLaunchTime.v in one flush, which then empties the map; clear drops the pairs
 * without sending them. In each method, when AndroidInstantRuntime.support accepts the IpChange
 * for that method's id, the call goes to ipc$dispatch and the method's own body is skipped.
 */
package me.ele.altriax.launcher.real.time.data.util;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;

/**
 * 负责延时缓存处理，目前用于缓存AltriaXLaunchTime调用的
 * 业务时间信息
 */
public class DeferredTimeCache {

    private static transient IpChange $ipChange;

    private static final Map<String, String> pending = new HashMap<>();

    public static void cachePending(@NonNull String tracker, @NonNull String time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123044")) {
            change.ipc$dispatch("123044", new Object[]{tracker, time});
            return;
        }
        if (!AltriaXLaunchTime.isOpen()) {
            return;
        }
        // A second call with the same tracker overwrites the earlier time, so only the last one is
        // flushed.
        pending.put(tracker, time);
    }

    public static void flush() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123047")) {
            change.ipc$dispatch("123047", new Object[0]);
            return;
        }
        // When AltriaXLaunchTime is closed, flush returns before clearing, so pending pairs stay
        // for a later flush or clear.
        if (!AltriaXLaunchTime.isOpen()) {
            return;
        }
        if (pending.size() > 0) {
            for (Map.Entry<String, String> entry : pending.entrySet()) {
                AltriaXLaunchTime.v(entry.getKey(), entry.getValue());
            }
        }
        pending.clear();
    }

    public static void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123037")) {
            change.ipc$dispatch("123037", new Object[0]);
            return;
        }
        pending.clear();
    }
}
