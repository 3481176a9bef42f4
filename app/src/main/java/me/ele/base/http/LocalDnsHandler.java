/*
 * Resolves a hostname through the system resolver on a background task, filters the addresses by
 * the HTTP/3 and IPv6 flags, and stores the surviving set in a private SharedPreferences file
 * keyed by hostname. resolveLocalDnsAsync starts the flow, resolveLocalDns looks up and filters,
 * and saveDnsCache writes through the same lazily created prefs instance that getCachedDns reads.
 * A failed lookup leaves any earlier entry for that host untouched.
 */
package me.ele.base.http;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.taobao.android.task.Coordinator;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;

import me.ele.android.network.log.NetworkLogger;
import me.ele.android.network.util.IpValidator;
import me.ele.base.BaseApplication;

import p.r.o.x.y.PrivacyApi;

public class LocalDnsHandler {
    private static final String TAG = "LocalDNSHandler";
    private static final String PREFS_NAME = "local_dns_cache";
    /**
     * Created once by getPrefs; volatile so the double-checked lazy init publishes a fully built
     * instance to other threads.
     */
    private static volatile SharedPreferences prefs;

    /**
     * Resolves {@code hostname} with the system resolver in the background and caches the addresses.
     * @param hostname
     */
    public static void resolveLocalDnsAsync(boolean isEnableHttp3, boolean isEnableIpv6, String hostname) {
        // Argument order differs between the two methods: the flags come first here and the
        // hostname first in resolveLocalDns.
        Coordinator.execute(() -> {
            resolveLocalDns(hostname, isEnableHttp3, isEnableIpv6);
        });
    }

    private static void resolveLocalDns(String hostname, boolean isEnableHttp3, boolean isEnableIpv6) {
        NetworkLogger.info(TAG, hostname + ": lookupLocalDNS by user.");
        try {
            InetAddress[] addresses = InetAddress.getAllByName(hostname);
            // A set, so duplicate addresses from the resolver are stored once.
            HashSet<String> resolvedList = new HashSet<>();
            for (InetAddress address : addresses) {
                String addressString = PrivacyApi.getHostAddress(address);
                if (addressString == null) {
                    continue;
                }
                // Only the HTTP/3-off, IPv6-on case keeps every address; the other flag
                // combinations keep IPv4 only, so (true, true) still drops an IPv6 address.
                if (!isEnableHttp3) {
                    if (isEnableIpv6) {
                        NetworkLogger.info(TAG, hostname + ": disable HTTP3 and enable IPv6.");
                        resolvedList.add(addressString);
                    } else { // disable HTTP3 and disable IPv6 -> keep IPv4 addresses only
                        NetworkLogger.info(TAG, hostname + ": disable HTTP3 and disable IPv6.");
                        if (IpValidator.isIpv4(addressString)) {
                            resolvedList.add(addressString);
                        }
                    }
                } else { // HTTP3 enabled -> keep IPv4 addresses only
                    if (IpValidator.isIpv4(addressString)) {
                        NetworkLogger.info(TAG, hostname + ": enable HTTP3 and disable IPv6.");
                        resolvedList.add(addressString);
                    }
                }
            }
            // Replaces the host's whole entry; if no address passed the filter, an empty set is
            // stored.
            saveDnsCache(hostname, resolvedList);
        } catch (UnknownHostException e) {
            // Nothing is written on failure, so getCachedDns keeps returning the previous set or
            // the caller's default.
            e.printStackTrace();
        }
    }

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (LocalDnsHandler.class) {
                if (prefs == null) {
                    // The context is used only on the first call; later calls return the cached
                    // instance whatever context is passed.
                    prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    private static void saveDnsCache(@NonNull String host, @NonNull Set<String> ipList) {
        getPrefs(BaseApplication.get()).edit()
            .putStringSet(host, ipList)
            .apply();
    }

    public static Set<String> getCachedDns(@NonNull String host, @NonNull Set<String> defaultValue) {
        // Returns defaultValue when the host has never been saved.
        return getPrefs(BaseApplication.get()).getStringSet(host, defaultValue);
    }
}
