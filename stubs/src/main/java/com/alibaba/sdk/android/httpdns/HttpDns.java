/* Stand-in for the HTTP DNS SDK: its resolution server cannot be had here, so no host is ever resolved through it; the getters answer null as the SDK does before (or without) an answer, and callers fall back to the system resolver. */
package com.alibaba.sdk.android.httpdns;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.httpdns.probe.IPProbeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpDns {
    private static final Map<String, HttpDnsService> SERVICES = new HashMap<>();

    /** The service of the account, one per account. */
    public static synchronized HttpDnsService getService(Context context, String accountId, String secretKey) {
        HttpDnsService s = SERVICES.get(accountId);
        if (s == null) {
            s = new Unreachable();
            SERVICES.put(accountId, s);
        }
        return s;
    }

    public static HttpDnsService getService(Context context, String accountId) {
        return getService(context, accountId, null);
    }

    /** A service whose server is never reached: settings are kept, no host is resolved. */
    static class Unreachable implements HttpDnsService {
        private volatile boolean logEnabled;
        private volatile ILogger logger;
        private volatile DegradationFilter filter;
        private volatile int timeoutMillis = 15000;

        private void log(String msg) {
            if (logger != null) {
                logger.log(msg);
            } else if (logEnabled) {
                Log.d("HttpDns", msg);
            }
        }

        @Override public void setLogEnabled(boolean enabled) { logEnabled = enabled; }
        @Override public void setLogger(ILogger logger) { this.logger = logger; }
        @Override public void setDegradationFilter(DegradationFilter filter) { this.filter = filter; }
        @Override public void setPreResolveHosts(ArrayList<String> hosts) { log("pre-resolve not possible: no HTTP DNS server"); }
        @Override public void setPreResolveAfterNetworkChanged(boolean enabled) { }
        @Override public void setExpiredIPEnabled(boolean enabled) { }
        @Override public void setCachedIPEnabled(boolean enabled) { }
        @Override public void setTimeoutInterval(int millis) { timeoutMillis = millis; }
        @Override public void setHTTPSRequestEnabled(boolean enabled) { }
        @Override public void setIPProbeList(List<IPProbeItem> items) { }
        @Override public void enableIPv6(boolean enabled) { }

        private String miss(String host) {
            log("no HTTP DNS answer for " + host + (filter != null && filter.shouldDegradeHttpDNS(host) ? " (degraded)" : ""));
            return null;
        }

        @Override public String getIpByHostAsync(String host) { return miss(host); }
        @Override public String[] getIpsByHostAsync(String host) { miss(host); return new String[0]; }
        @Override public String getIPv6ByHostAsync(String host) { return miss(host); }
    }
}
