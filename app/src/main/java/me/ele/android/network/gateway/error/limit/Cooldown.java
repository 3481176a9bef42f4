/*
 * Keeps a process-wide map from a key to a deadline in epoch milliseconds; isReady returns false
 * for the key until that time. setCooldown always overwrites the entry with now plus the given
 * milliseconds. markCooldown adds an entry only when the key has none, and it caps the wait at
 * MAX_WAIT_SECONDS. isReady removes expired entries when it checks them.
 */
package me.ele.android.network.gateway.error.limit;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Cooldown {
    private static transient IpChange $ipChange;
    private static Cooldown instance;
    /**
     * This cap applies only to markCooldown. For example, markCooldown(k, 30) waits 5000 ms.
     */
    private static final long MAX_WAIT_SECONDS = 5;
    private Map<String, Long> deadlines = new HashMap();

    public static Cooldown getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122298")) {
            return (Cooldown) ipChange.ipc$dispatch("122298", new Object[0]);
        }
        if (instance == null) {
            instance = new Cooldown();
        }
        return instance;
    }

    private Cooldown() {
    }

    public boolean isReady(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122295")) {
            return ((Boolean) ipChange.ipc$dispatch("122295", new Object[]{this, key})).booleanValue();
        }
        // With a deadline of 10000, a check at 9999 returns false. A check at 10000 removes the
        // entry and returns true.
        if (this.deadlines.containsKey(key)) {
            if (now() < this.deadlines.get(key).longValue()) {
                return false;
            }
            this.deadlines.remove(key);
        }
        return true;
    }

    public void markCooldown(String key, long seconds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122279")) {
            ipChange.ipc$dispatch("122279", new Object[]{this, key, Long.valueOf(seconds)});
            return;
        }
        // Seconds of zero or less give a deadline at or before now. Any existing entry, even an
        // expired one that has not been cleared yet, keeps this new deadline from being stored.
        long deadline = now() + (Math.min(seconds, MAX_WAIT_SECONDS) * 1000);
        if (!this.deadlines.containsKey(key)) {
            this.deadlines.put(key, Long.valueOf(deadline));
        }
    }

    public void setCooldown(String key, long millis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122288")) {
            ipChange.ipc$dispatch("122288", new Object[]{this, key, Long.valueOf(millis)});
            return;
        }
        // Replaces any existing deadline, whether it was longer or shorter.
        this.deadlines.put(key, Long.valueOf(now() + millis));
    }

    private long now() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122305")) {
            return ((Long) ipChange.ipc$dispatch("122305", new Object[]{this})).longValue();
        }
        // Uses wall-clock time, so changing the system clock moves every stored deadline relative
        // to now.
        return Calendar.getInstance().getTimeInMillis();
    }
}
