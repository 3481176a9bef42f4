/*
 * Answers network questions from one integer type code, obtained from the DeviceInfo2 registered
 * under "device_info_new" in ConfigHub, and also offers a plain URL scheme check. Every network
 * helper calls getNetworkType afresh, so two helpers called back to back can see different codes
 * if the network changes in between. From the comparisons and names here, 0 means no network, 2
 * and 3 name 2g and 3g, 4 is wifi, 5 is 4G and 6 is 5G.
 */
package com.lorradex.handler;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.instantrun.Callback2;
import com.lorradex.proxy.DeviceInfo2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

@VersionInfo(version = {0, 1, 660, 230})
public class NetworkUtils2 {
    private static transient IpChange $ipChange;
    // ConcurrentHashMap rejects null keys and values, so an entry needs a non-null Callback2 and a
    // non-null value.
    public static final Map<Callback2, Object> callbacks = new ConcurrentHashMap<>();
    public static AtomicBoolean initialized = new AtomicBoolean(false);
    public static final Object lock = new Object();

    public static boolean isNetworkAvailable(Context context) {
        IpChange ipChange = $ipChange;
        // Any non-zero code counts as available, including 1 and any code outside 2 to 6.
        return AndroidInstantRuntime.support(ipChange, "200611") ? (Boolean)ipChange.ipc$dispatch("200611", new Object[]{context}) : getNetworkType(context) != 0;
    }

    // Maps the raw network type to its category code: 1 -> 0, 4 -> 1, 5 -> 4, 6 -> 6, others unchanged
    public static int getNetworkCategory(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200587")) {
            return (Integer)ipChange.ipc$dispatch("200587", new Object[]{context});
        } else {
            int type = getNetworkType(context);
            int category;
            if (type != 1) {
                if (type != 4) {
                    if (type == 5) {
                        category = 4;
                    } else {
                        // category is set to 6 before the type 6 test, so type 6 returns 6 while
                        // any unlisted type returns unchanged; for example 0 gives 0 and 2 gives
                        // 2, so both 0 and 1 end up as 0.
                        category = 6;
                        if (type != 6) {
                            return type;
                        }
                    }
                } else {
                    category = 1;
                }
            } else {
                category = 0;
            }

            return category;
        }
    }

    public static int getNetworkType(Context context) {
        IpChange ipChange = $ipChange;
        // The cast assumes ConfigHub holds a DeviceInfo2 under that key; another type there throws
        // ClassCastException. The same 60000L argument is passed on every call.
        return AndroidInstantRuntime.support(ipChange, "200604") ? (Integer)ipChange.ipc$dispatch("200604", new Object[]{context}) : ((DeviceInfo2)ConfigHub.get("device_info_new")).queryNetworkType(60000L);
    }

    public static boolean isWifi(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "200573") ? (Boolean)ipChange.ipc$dispatch("200573", new Object[]{context}) : getNetworkType(context) == 4;
    }

    public static boolean is4G(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "200598") ? (Boolean)ipChange.ipc$dispatch("200598", new Object[]{context}) : getNetworkType(context) == 5;
    }

    public static boolean is5G(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "200579") ? (Boolean)ipChange.ipc$dispatch("200579", new Object[]{context}) : getNetworkType(context) == 6;
    }

    public static String getNetworkTypeName(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200592")) {
            return (String)ipChange.ipc$dispatch("200592", new Object[]{context});
        } else {
            int type = getNetworkType(context);
            String name;
            if (type != 2) {
                if (type != 3) {
                    if (type != 4) {
                        if (type == 5) {
                            name = "4g";
                        } else if (type == 6) {
                            name = "5g";
                        } else {
                            // Every code outside 2 to 6 falls here, including 0 and 1; for example
                            // code 1 names mobile while getNetworkCategory maps it to 0.
                            name = "mobile";
                        }
                    } else {
                        name = "wifi";
                    }
                } else {
                    name = "3g";
                }
            } else {
                name = "2g";
            }

            return name;
        }
    }

    public static boolean isHttpUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200616")) {
            return (Boolean)ipChange.ipc$dispatch("200616", new Object[]{url});
        } else {
            return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
        }
    }
}
