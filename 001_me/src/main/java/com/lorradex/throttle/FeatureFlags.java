/*
 * Two independent throttles, a primary and a secondary, are reached through one set of static
 * calls. Each call goes to LimiterBridge when ModeSwitch reports enabled, and otherwise to the
 * PrimaryRateLimiter or SecondaryRateLimiter singleton. The mode is read again on every call, so a
 * switch applies from the next call and no state is carried here. The method names do not describe
 * what each call returns: isAllowed and isLimited delegate to a tryAcquire-style call, isOpen and
 * isActive read the blocked state, and getMode and getTag return the most frequent recent key.
 */
package com.lorradex.throttle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge.LimiterBridge;
import com.lorradex.meta.VersionInfo;
import com.lorradex.mode.ModeSwitch;

@VersionInfo(value = {
        0,
        1,
        1392,
        67
})
public class FeatureFlags {
    // Patch hook read at the start of every method here; when AndroidInstantRuntime.support
    // accepts the method's id, the patch's ipc$dispatch result is returned and the method's own
    // body is skipped.
    private static transient IpChange $ipChange;

    public static boolean isAllowed(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201680")) {
            return ((Boolean) change.ipc$dispatch("201680", new Object[]{key})).booleanValue();
        }
        // ModeSwitch is asked on each call, so one call may go to the bridge and the next to the
        // local limiter, each keeping its own history.
        if (ModeSwitch.getInstance().isEnabled()) {
            return LimiterBridge.tryAcquirePrimary(key);
        }
        // The local path uses the primary singleton; isLimited, isActive and getTag use
        // SecondaryRateLimiter instead, so the two histories never mix.
        return PrimaryRateLimiter.getInstance().tryAcquire(key);
    }

    public static boolean isOpen() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201686")) {
            return ((Boolean) change.ipc$dispatch("201686", new Object[0])).booleanValue();
        }
        if (ModeSwitch.getInstance().isEnabled()) {
            return LimiterBridge.isPrimaryBlocked();
        }
        return PrimaryRateLimiter.getInstance().isBlocked();
    }

    public static String getMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201654")) {
            return (String) change.ipc$dispatch("201654", new Object[0]);
        }
        if (ModeSwitch.getInstance().isEnabled()) {
            // An empty or missing history yields whatever the bridge returns for that case; the
            // local RateLimiter returns an empty string.
            return LimiterBridge.getPrimaryMostFrequentKey();
        }
        return PrimaryRateLimiter.getInstance().getMostFrequentKey();
    }

    public static boolean isLimited(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201659")) {
            return ((Boolean) change.ipc$dispatch("201659", new Object[]{key})).booleanValue();
        }
        if (ModeSwitch.getInstance().isEnabled()) {
            return LimiterBridge.tryAcquireSecondary(key);
        }
        return SecondaryRateLimiter.getInstance().tryAcquire(key);
    }

    public static boolean isActive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201675")) {
            return ((Boolean) change.ipc$dispatch("201675", new Object[0])).booleanValue();
        }
        if (ModeSwitch.getInstance().isEnabled()) {
            return LimiterBridge.isSecondaryBlocked();
        }
        return SecondaryRateLimiter.getInstance().isBlocked();
    }

    public static String getTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201631")) {
            return (String) change.ipc$dispatch("201631", new Object[0]);
        }
        if (ModeSwitch.getInstance().isEnabled()) {
            return LimiterBridge.getSecondaryMostFrequentKey();
        }
        return SecondaryRateLimiter.getInstance().getMostFrequentKey();
    }
}
