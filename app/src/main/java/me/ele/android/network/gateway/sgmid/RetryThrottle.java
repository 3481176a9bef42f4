/*
 * Keeps, per key, a wall-clock time in milliseconds before which requests are refused. block and
 * blockExactly set these times, and canRequest checks them and clears expired ones lazily. One
 * lazily created instance holds the map that every caller shares.
 */
package me.ele.android.network.gateway.sgmid;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class RetryThrottle {
    private static transient /* synthetic */ IpChange $ipChange;

    private static RetryThrottle instance;

    /**
     * Cap in seconds, applied only by block(), not by blockExactly().
     */
    private static final long MAX_DELAY_SECONDS = 5;

    /**
     * Maps each key to its absolute expiry time in milliseconds.
     */
    private Map<String, Long> expiryTimes = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(-1347698085);
    }

    public static RetryThrottle getInstance() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112515")) {
            return (RetryThrottle) ipChange$.ipc$dispatch("112515", new Object[0]);
        }
        if (instance == null)
            instance = new RetryThrottle();
        return instance;
    }

    private RetryThrottle() {
    }

    public boolean canRequest(String key) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112510")) {
            return ((Boolean) ipChange$.ipc$dispatch("112510", new Object[] { this, key })).booleanValue();
        }
        // An expired entry is removed by the check that finds it, so the key is free from then on;
        // a key with no entry is never blocked.
        if (expiryTimes.containsKey(key)) {
            long expiryTime = ((Long)expiryTimes.get(key)).longValue();
            long now = now();
            if (now >= expiryTime) {
                expiryTimes.remove(key);
                return true;
            }
            return false;
        }
        return true;
    }

    public void block(String key, long delaySeconds) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112492")) {
            ipChange$.ipc$dispatch("112492", new Object[] { this, key, Long.valueOf(delaySeconds) });
            return;
        }
        // The delay is capped at 5 seconds and converted to milliseconds, so block("k", 30)
        // expires 5000 ms from now. An existing entry is kept, even a shorter one, until
        // canRequest clears it.
        long expiryTime = now() + Math.min(delaySeconds, MAX_DELAY_SECONDS) * 1000L;
        if (this.expiryTimes.containsKey(key))
            return;
        this.expiryTimes.put(key, Long.valueOf(expiryTime));
    }

    public void blockExactly(String key, long delayInMillisSeconds) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112503")) {
            ipChange$.ipc$dispatch("112503", new Object[] { this, key, Long.valueOf(delayInMillisSeconds) });
            return;
        }
        // No cap, and it always overwrites: blockExactly("k", 1500) replaces any earlier expiry
        // with now + 1500 ms.
        long expiryTime = now() + delayInMillisSeconds;
        this.expiryTimes.put(key, Long.valueOf(expiryTime));
    }

    private long now() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112519")) {
            return ((Long) ipChange$.ipc$dispatch("112519", new Object[] { this })).longValue();
        }
        return Calendar.getInstance().getTimeInMillis();
    }
}
