/*
 * Keeps one shared table of resolved addresses for each domain. queryDomainsAsync resolves domains
 * through a given Network on a single background thread, records each domain that yields at least
 * one address, and reports a JSON summary to the callback. hasCompleteDnsRecords tells, from any
 * thread, whether every domain in a list has a record.
 */
package com.taobao.taobaoavsdk.util;

import android.net.Network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Resolves the live domains on a given network and keeps the addresses it found. */
public class TBAVDnsManager {

    public interface DnsQueryCallback {
        void onQueryComplete(String resultJson, int sucCnt, int totalCnt);
    }

    private static final TBAVDnsManager INSTANCE = new TBAVDnsManager();

    /**
     * A concurrent map because the worker thread writes it while callers read it in
     * hasCompleteDnsRecords; a domain's list is replaced whole on each successful lookup.
     */
    private final Map<String, List<String>> mRecords = new ConcurrentHashMap<>();
    /**
     * One worker thread, so queued queries run one after another in the order they were submitted.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static TBAVDnsManager getInstance() {
        return INSTANCE;
    }

    /** True when every domain has addresses on record. */
    public boolean hasCompleteDnsRecords(List<String> domains) {
        if (domains == null || domains.isEmpty()) {
            // A null or empty list counts as incomplete, not as trivially complete.
            return false;
        }
        for (String domain : domains) {
            List<String> ips = mRecords.get(domain);
            if (ips == null || ips.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Resolves each domain through the network off the caller's thread; the callback gets {domain: [ip, ...]}. */
    public void queryDomainsAsync(final List<String> domains, final Network network, final DnsQueryCallback callback) {
        // With no domains or no network nothing is queued and the callback is never called.
        if (domains == null || network == null) {
            return;
        }
        // The domains list is read later on the worker thread, so changes the caller makes after
        // this call can reach the query.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                int success = 0;
                for (String domain : domains) {
                    try {
                        // Resolves through the given Network's DNS rather than through the default
                        // network.
                        InetAddress[] addresses = network.getAllByName(domain);
                        List<String> ips = new ArrayList<>();
                        JSONArray array = new JSONArray();
                        for (InetAddress address : addresses) {
                            ips.add(address.getHostAddress());
                            array.put(address.getHostAddress());
                        }
                        // A domain with no addresses, or whose lookup throws, is left out of the
                        // JSON and the count, and keeps any record from an earlier query.
                        if (!ips.isEmpty()) {
                            mRecords.put(domain, ips);
                            result.put(domain, array);
                            success++;
                        }
                    } catch (Exception e) {
                        // this domain stays unresolved
                    }
                }
                if (callback != null) {
                    // Runs on the worker thread; with three domains of which one fails, the JSON
                    // holds two keys, sucCnt is 2 and totalCnt is 3.
                    callback.onQueryComplete(result.toString(), success, domains.size());
                }
            }
        });
    }
}
