/*
 * Static holder that keeps DNS records in a storage object and reads the network name from a
 * network status object. All its state lives in shared static fields. initWithConfig (or init)
 * must run first, because the add, remove, cleanup and name methods use the fields it sets.
 */
package com.alibaba.sdk.android.httpdns.b;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.net.NetworkStatus2;

import java.util.ArrayList;
import java.util.List;

public class DnsCacheManager {

    private static RecordStorage storage;

    private static NetworkStatus2 config;

    private static boolean enabled = false;

    public static List<DnsRecord> getAllRecords() {
        // A new list is built on each call, so callers can change it without touching storage.
        // While disabled, the list stays empty.
        List<DnsRecord> results = new ArrayList<>();
        if (!enabled) {
            return results;
        }
        results.addAll(storage.getRecords());
        return results;
    }

    public static void init(Context context) {
        initWithConfig(context, null);
    }

    public static void initWithConfig(Context context, NetworkStatus2 config) {
        storage = new DnsRecordStore(context);

        DnsCacheManager.config = config;
        // A null config falls back to the shared NetworkStatus2 instance.
        if (DnsCacheManager.config == null) {
            DnsCacheManager.config = NetworkStatus2.getInstance();
        }
    }

    public static void addRecord(DnsRecord record) {
        if (record == null) {
            return;
        }
        storage.addRecord(record);
    }

    public static void setEnabled(boolean isEnable) {
        DnsCacheManager.enabled = isEnable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void cleanup(Context context) {
        if (context != null) {
            config.refresh(context);
        }
    }

    public static void removeRecord(DnsRecord record) {
        if (record == null) {
            return;
        }
        storage.removeRecord(record);
    }

    public static String getConfigString() {
        return config.getNetworkName();
    }

}
