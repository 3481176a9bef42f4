/*
 * Resolves a host name to one IP address, asking HttpDns first and falling back to the system
 * resolver when HttpDns returns nothing or throws. Each path builds an HttpDnsResult with the
 * fixed port. If both fail, the result has a null address, port 0 and both flags false.
 */
package com.taobao.android.rtqandroid;

import android.text.TextUtils;

import androidx.annotation.Keep;

import anet.channel.strategy.HttpDnsAdapter;

import java.net.InetAddress;
import java.util.ArrayList;

import p.r.o.x.y.PrivacyApi;

/**
 * HttpDns resolution utility with local DNS fallback.
 */
@Keep
public class HttpDnsWrapper {
    private static final String TAG = "HttpDnsWrapper";
    /**
     * Every successful result carries this port; no port is read from either resolver.
     */
    private static final int PORT = 443;

    public static HttpDnsResult getOriginsByHttpDnsWait(String host, boolean acceptLocal) {
        RTQLog.e(TAG, "getOriginsByHttpDnsWait: host=" + host + ", acceptLocal=" + acceptLocal);
        
        // Try HttpDns first
        try {
            // A null or empty list, or an exception, falls through to local DNS instead of
            // returning.
            ArrayList<HttpDnsAdapter.HttpDnsOrigin> origins =
                    HttpDnsAdapter.getOriginsByHttpDnsNoWait(host, acceptLocal);
            
            if (origins != null && !origins.isEmpty()) {
                // Only the first origin is used; any others are ignored.
                String ip = origins.get(0).getOriginIP();
                RTQLog.e(TAG, "HttpDns resolved host=" + host + " -> ip=" + ip + ", port=" + PORT);
                return new HttpDnsResult(ip, PORT, true, true);
            } else {
                RTQLog.e(TAG, "HttpDns returned empty result for host=" + host +
                        ", origins=" + (origins == null ? "null" : "size=" + origins.size()));
            }
        } catch (Exception e) {
            RTQLog.e(TAG, "HttpDns exception for host=" + host, e);
        }

        // Fall back to local DNS
        RTQLog.e(TAG, "HttpDns failed for host=" + host + ", falling back to local DNS");
        try {
            // An unresolvable name throws UnknownHostException here, which leads to the final
            // failure result.
            InetAddress[] addresses = InetAddress.getAllByName(host);
            if (addresses != null && addresses.length > 0) {
                String ip = PrivacyApi.getHostAddress(addresses[0]);
                if (!TextUtils.isEmpty(ip)) {
                    RTQLog.i(TAG, "Local DNS resolved host=" + host + " -> ip=" + ip + ", port=" + PORT);
                    // Differs from the HttpDns result only in the last flag, which is false here.
                    return new HttpDnsResult(ip, PORT, true, false);
                }
            }
            RTQLog.e(TAG, "Local DNS returned no address for host=" + host);
        } catch (Exception e) {
            RTQLog.e(TAG, "Local DNS exception for host=" + host + ", e=" + e);
        }

        // Both failed
        return new HttpDnsResult(null, 0, false, false);
    }
}
