/*
 * Holds built-in fallbacks for StrategyEngine: a packed int per group name and a JSON string per
 * group name. Two helpers split a packed int into its upper and lower 16 bits.
 */
package com.lorradex.featurebucket;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

import java.util.HashMap;
import java.util.Map;

@VersionInfo({0, 1, 793, 218})
public class StrategyConfig {
    private static transient IpChange $ipChange;
    // Filled once in the static block and only read afterwards.
    public static final Map<String, Integer> intConfigs = new HashMap();
    public static final Map<String, String> jsonConfigs = new HashMap();

    static {
        intConfigs.put("strategy_req_drop", 1);
        intConfigs.put("c_s_s_performance_device_level", 1);
        jsonConfigs.put("c_s_s_performance_device_level", "{\"device_level\" : -1000}");
    }

    public static int getHighBits(int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215560")) {
            return ((Integer) ipChange.ipc$dispatch("215560", new Object[]{Integer.valueOf(value)})).intValue();
        }
        // The unsigned shift keeps the result in 0..65535 even for negative input: -1 gives 65535,
        // and 196610 gives 3.
        return (value >>> 16) & 65535;
    }

    public static int getLowBits(int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215569")) {
            return ((Integer) ipChange.ipc$dispatch("215569", new Object[]{Integer.valueOf(value)})).intValue();
        }
        // Example: 196610 gives 2, and 1 gives 1.
        return value & 65535;
    }
}
