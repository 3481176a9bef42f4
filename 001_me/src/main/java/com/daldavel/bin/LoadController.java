/*
 * Decides how an ad slot of a given type should load. It starts from the app's priority for that
 * type and, when the cache config has status 5 and a rule, runs a chain of gates: a device-rate
 * threshold, a network-type bit mask, and retry and wait windows computed by a loader built for
 * the slot. load returns 1 when a gate stops or defers the load and 2 when the rule passes,
 * records which gate decided in state, and sets retryAt. isLoaded and tryRetry read those fields,
 * so they only carry meaning after load.
 */
package com.daldavel.bin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.app.AppContext;
import com.lorradex.autotest.CacheConfig;
import com.lorradex.config.ConfigStore;
import com.lorradex.handler.NetworkUtils;
import com.lorradex.loader.AdLoaderHelper;
import com.lorradex.request.AdRequest;

@VersionInfo(versions = {0, 1, 498, 57})
public class LoadController {
    // Runtime hook checked first in every method; when it supports the id, the call is forwarded
    // and the body below is skipped.
    private static transient IpChange $ipChange;
    public AdLoaderHelper.Loader loader;
    public int slotType;
    public CacheConfig.Rule rule = null;
    // 0 until load applies a rule, then 1 = stopped by device rate, 2 = stopped by network mask, 3
    // = in the retry window, 4 = rule passed; early returns for priority or missing config leave
    // it unchanged.
    public int state = 0;
    // Millisecond timestamp where 0 means unset; tryRetry needs it above 0.
    public long retryAt = 0;
    // Stays -1 until tryRetry succeeds and sets it to 2.
    public int status = -1;

    public int load(AdRequest adRequest, int slotType) {
        CacheConfig.Rule loadedRule;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224938")) {
            return (Integer) ipChange.ipc$dispatch("224938", new Object[]{this, adRequest, new Integer(slotType)});
        }
        this.slotType = slotType;
        int priority = AppContext.getInstance().getPriority(slotType);
        // Priorities outside 1..3, such as 0 or 4, bypass every rule and are returned as they are.
        if (priority <= 0 || priority > 3) {
            return priority;
        }
        CacheConfig.Settings settings = CacheConfig.get();
        // Missing settings count as status 0, so the rule gates below are skipped and priority is
        // returned.
        int configStatus = settings == null ? 0 : settings.getStatus();
        if (settings == null) {
            loadedRule = null;
        } else {
            loadedRule = settings.getRule();
        }
        this.rule = loadedRule;
        if (!(loadedRule == null || configStatus != 5)) {
            int networkMatched = 0;
            if (loadedRule.getRateLimit() > 0) {
                double d = 0.0d;
                try {
                    // If the looked-up value cannot be parsed, the exception is swallowed and d
                    // stays 0, so the rate gate is skipped rather than failing the load.
                    d = Double.parseDouble(ConfigStore.getInstance().getString("DeviceRate", "bytebench_value", adRequest.getDeviceModel()));
                } catch (Exception ignored) {
                }
                // Example: with a rate limit of 60, a device score of 45 gives state 1 and result
                // 1, while a score of 0 or 80 passes on.
                if (d > 0.0d && d < ((double) this.rule.getRateLimit())) {
                    this.state = 1;
                    return 1;
                }
            }
            // 每种网络类型对应掩码中的一位
            if (this.rule.getDeviceMask() > 0) {
                // Bits by network type: 2 -> 1, 3 -> 2, 5 -> 4, 6 -> 8, 4 -> 16, and any other
                // type never matches. Example: type 5 with mask 6 matches bit 4, so the load stops
                // with state 2.
                int networkType = NetworkUtils.getNetworkType(AppContext.getContext());
                if (networkType != 2) {
                    if (networkType != 3) {
                        if (networkType != 4) {
                            if (networkType != 5) {
                                if (networkType == 6 && (this.rule.getDeviceMask() & 8) != 0) {
                                    networkMatched = 1;
                                }
                            } else if ((this.rule.getDeviceMask() & 4) != 0) {
                                networkMatched = 1;
                            }
                        } else if ((this.rule.getDeviceMask() & 16) != 0) {
                            networkMatched = 1;
                        }
                    } else if ((this.rule.getDeviceMask() & 2) != 0) {
                        networkMatched = 1;
                    }
                } else if ((this.rule.getDeviceMask() & 1) != 0) {
                    networkMatched = 1;
                }
                if (networkMatched != 0) {
                    this.state = 2;
                    return 1;
                }
            }
            // Built only after both gates pass; if load never reaches here the field keeps its
            // earlier value, which is null at first, and tryRetry handles null.
            this.loader = AdLoaderHelper.create(String.valueOf(slotType), this.rule);
            if (this.rule.getRetryMinutes() > 0) {
                this.state = 3;
                // A positive result back-dates retryAt by that many minutes, e.g. 5 gives now -
                // 300000 ms; 0 returns 1 with retryAt unchanged; a negative result falls through
                // to the wait window.
                int evaluate = this.loader.evaluate(this.rule.getRetryMinutes(), this.rule);
                if (evaluate > 0) {
                    this.retryAt = System.currentTimeMillis() - ((((long) evaluate) * 60) * 1000);
                    return 1;
                } else if (evaluate == 0) {
                    return 1;
                }
            }
            this.state = 4;
            // Reached when the retry window is off or its evaluation was negative; setRetryAt maps
            // the wait minutes onto retryAt.
            setRetryAt(this.loader.evaluate(this.rule.getWaitMinutes(), this.rule));
            return 2;
        }
        return priority;
    }

    public boolean isLoaded() {
        IpChange ipChange = $ipChange;
        // True only after load reached the wait-window step, since state 4 is set nowhere else.
        return AndroidInstantRuntime.support(ipChange, "224948") ? ((Boolean) ipChange.ipc$dispatch("224948", new Object[]{this})).booleanValue() : this.state == 4;
    }

    public boolean tryRetry() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224933")) {
            return ((Boolean) ipChange.ipc$dispatch("224933", new Object[]{this})).booleanValue();
        }
        // Requires state 3 and a set retryAt, as load leaves them when the retry evaluation is
        // positive.
        if (this.retryAt <= 0 || this.state != 3) {
            return false;
        }
        // Without a loader or rule, -1 is passed, which makes setRetryAt store the current time.
        setRetryAt(this.loader == null || this.rule == null ? -1 : this.loader.evaluate(this.rule.getWaitMinutes(), this.rule));
        this.status = 2;
        return true;
    }

    // Positive minutes back-date retryAt, e.g. 2 gives now - 120000 ms; 0 clears it; a negative
    // value stores the current time.
    private void setRetryAt(int minutes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "224953")) {
            ipChange.ipc$dispatch("224953", new Object[]{this, new Integer(minutes)});
        } else if (minutes > 0) {
            this.retryAt = System.currentTimeMillis() - ((((long) minutes) * 60) * 1000);
        } else if (minutes == 0) {
            this.retryAt = 0;
        } else {
            this.retryAt = System.currentTimeMillis();
        }
    }
}
