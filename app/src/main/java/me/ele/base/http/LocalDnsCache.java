/*
 * Resolves a host with the system resolver on a Coordinator background task and stores the
 * filtered addresses in SharedPreferences under the host name. getDnsCache reads them back later.
 * Which addresses are kept depends on the HTTP3 and IPv6 flags passed in. The preferences object
 * is created once and shared through a volatile, double-checked field.
 */
package me.ele.base.http;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;

import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.util.IpAddressValidator;
import me.ele.base.BaseApplication;

import p.r.o.x.y.PrivacyApi;

public class LocalDnsCache {
    private static transient IpChange $ipChange = null;
    private static final String LOG_TAG = "LocalDNSHandler";
    private static final String PREFS_NAME = "local_dns_cache";
    private static volatile SharedPreferences prefs;

    /**
     * Returns at once, while resolution and saving happen on the Coordinator task. getDnsCache may
     * therefore still return old or default data right after this call.
     */
    public static void lookupLocalDnsAsync(boolean http3Enabled, boolean ipv6Enabled, String host) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107084")) {
            ipChange.ipc$dispatch("107084", new Object[]{Boolean.valueOf(http3Enabled), Boolean.valueOf(ipv6Enabled), host});
        } else {
            Coordinator.execute(() -> lookupLocalDns(host, http3Enabled, ipv6Enabled));
        }
    }

    private static void lookupLocalDns(String host, boolean http3Enabled, boolean ipv6Enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107061")) {
            ipChange.ipc$dispatch("107061", new Object[]{host, Boolean.valueOf(http3Enabled), Boolean.valueOf(ipv6Enabled)});
            return;
        }
        NetworkLog.info(LOG_TAG, "" + host + ": lookupLocalDNS by user.");
        try {
            HashSet<String> hashSet = new HashSet<>();
            for (InetAddress inetAddress : InetAddress.getAllByName(host)) {
                String hostAddress = PrivacyApi.getHostAddress(inetAddress);
                if (hostAddress != null) {
                    // IPv6 addresses are only kept when HTTP3 is off and IPv6 is enabled.
                    if (!http3Enabled) {
                        if (ipv6Enabled) {
                            NetworkLog.info(LOG_TAG, host + ": disable HTTP3 and enable IPv6.");
                            hashSet.add(hostAddress);
                        } else {
                            NetworkLog.info(LOG_TAG, host + ": disable HTTP3 and disable IPv6.");
                            if (IpAddressValidator.isIPv4(hostAddress)) {
                                hashSet.add(hostAddress);
                            }
                        }
                    } else if (IpAddressValidator.isIPv4(hostAddress)) {
                        NetworkLog.info(LOG_TAG, host + ": enable HTTP3 and disable IPv6.");
                        hashSet.add(hostAddress);
                    }
                }
            }
            // The new set replaces any earlier entry even when it is empty, for example when every
            // address was IPv6 and filtered out. If resolution throws UnknownHostException,
            // nothing is written and the old entry stays.
            saveDnsCache(host, hashSet);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    private static SharedPreferences getPrefs(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107054")) {
            return (SharedPreferences) ipChange.ipc$dispatch("107054", new Object[]{context});
        }
        // Double-checked locking on the volatile field creates the preferences only once; later
        // calls ignore their context argument. Mode 0 keeps the file private to the app.
        if (prefs == null) {
            synchronized (LocalDnsCache.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences(PREFS_NAME, 0);
                }
            }
        }
        return prefs;
    }

    private static void saveDnsCache(@NonNull String host, @NonNull Set<String> set) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107044")) {
            ipChange.ipc$dispatch("107044", new Object[]{host, set});
        } else {
            // apply updates memory at once and writes to disk in the background, so a read right
            // after this already sees the new set.
            getPrefs(BaseApplication.get()).edit().putStringSet(host, set).apply();
        }
    }

    /**
     * Returns the given default when nothing was saved for host, for example before the first
     * lookup has finished.
     */
    public static Set<String> getDnsCache(@NonNull String host, @NonNull Set<String> set) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "107076") ? (Set) ipChange.ipc$dispatch("107076", new Object[]{host, set}) : getPrefs(BaseApplication.get()).getStringSet(host, set);
    }
}
