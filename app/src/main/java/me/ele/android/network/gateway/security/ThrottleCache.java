/*
 * Keeps a per-key expiry time in milliseconds and answers whether a key may proceed now.
 * getInstance lazily creates one shared instance. blockKey and blockKeyFor record expiries, and
 * canProceed compares them with the current wall-clock time, dropping an entry once its expiry has
 * passed.
 */
package me.ele.android.network.gateway.security;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ThrottleCache {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * This cap applies only in blockKey, whose delay is in seconds; blockKeyFor takes milliseconds
     * with no cap.
     */
    private static final long maxDelaySeconds = 5;
    private static ThrottleCache instance;
    private Map<String, Long> expiries = new HashMap<>();

    public static ThrottleCache getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97545")) {
            return (ThrottleCache) ipChange.ipc$dispatch("97545", new Object[0]);
        }

        if (instance == null) {
            instance = new ThrottleCache();
        }

        return instance;
    }

    private ThrottleCache() {

    }

    public boolean canProceed(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97536")) {
            return (Boolean) ipChange.ipc$dispatch("97536", new Object[]{this, key});
        }

        // An unknown key may proceed. A known key may proceed only once now reaches its expiry,
        // and its entry is removed at that point so later checks take the unknown-key branch.
        if (expiries.containsKey(key)) {
            long expiry = expiries.get(key);
            long now = now();
            if (now >= expiry) {
                expiries.remove(key);
                return true;
            }

            return false;
        } else {
            return true;
        }
    }

    public void blockKey(String key, long delay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97505")) {
            ipChange.ipc$dispatch("97505", new Object[]{this, key, delay});
            return;
        }

        final long now = now();
        // 控制最大阻塞时常
        delay = Math.min(delay, maxDelaySeconds);
        long expiry = now + delay * 1000;

        // 不加入新的 key 了
        if (expiries.containsKey(key)) {
            return;
        }

        expiries.put(key, expiry);
    }

    public void blockKeyFor(String key, long delay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97524")) {
            ipChange.ipc$dispatch("97524", new Object[]{this, key, delay});
            return;
        }

        final long now = now();
        long expiry = now + delay;

        // Unlike blockKey, this overwrites any existing expiry for the key.
        expiries.put(key, expiry);
    }

    private long now() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97556")) {
            return (Long) ipChange.ipc$dispatch("97556", new Object[]{this});
        }

        return Calendar.getInstance().getTimeInMillis();
    }
}
