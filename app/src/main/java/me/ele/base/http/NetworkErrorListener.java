/*
 * Turns OkHttp failure callbacks into error log lines and, for selected calls, into a stats event.
 * Each of the four failure overrides calls the superclass and then reportFailure with a label
 * naming the callback; only connectFailed also passes the socket address and protocol.
 * reportFailure always logs, but sends stats only when shouldReport accepts the call, because its
 * f-refer header names one of the listed APIs or its host is on a configured or fixed list.
 * sendErrorStats builds a string modifier map of network and call attributes plus a data map with
 * the URL and exception text.
 */
package me.ele.base.http;

import androidx.annotation.NonNull;

import anet.channel.status.NetworkStatusHelper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Set;

import me.ele.android.network.log.NetworkLogger;
import me.ele.android.network.util.IpValidator;
import me.ele.android.network.util.StringUtils2;
import me.ele.base.network.NetworkConfigManager;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;

import p.r.o.x.y.PrivacyApi;

/**
 * A {@link okhttp3.EventListener} to track okhttp network error.
 */
public class NetworkErrorListener extends EventListener {

    private static final String NETWORK_TAG = "Network";
    private static final String OKHTTP_TAG = "OkHttp";

    @Override
    public void connectFailed(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress,
        @NonNull Proxy proxy, Protocol protocol, @NonNull IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // The only path that supplies an address and protocol, so the ip, ipstack and protocol
        // fields appear only for connect failures.
        reportFailure(call, ioe, "connectFailed", inetSocketAddress, protocol);
    }

    @Override
    public void requestFailed(@NonNull Call call, @NonNull IOException ioe) {
        super.requestFailed(call, ioe);
        reportFailure(call, ioe, "requestFailed", null, null);
    }

    @Override
    public void responseFailed(@NonNull Call call, @NonNull IOException ioe) {
        super.responseFailed(call, ioe);
        reportFailure(call, ioe, "responseFailed", null, null);
    }

    @Override
    public void callFailed(@NonNull Call call, @NonNull IOException ioe) {
        super.callFailed(call, ioe);
        reportFailure(call, ioe, "callFailed", null, null);
    }

    private static boolean shouldReport(Call call) {
        // The header check runs first; the host list is read from config only when it fails.
        return isInternalApi(call) || isWhitelistedHost(call);
    }

    private static boolean isWhitelistedHost(Call call) {
        String host = call.request().url().host();
        // The fixed hosts below are added to the configured set on each call, so they match even
        // when config supplies none.
        Set<String> hosts = NetworkConfigManager.getStringSet("okhttp_error_hosts_whitelist");
        hosts.add("cdn-a.example");
        hosts.add("cdn-b.example");
        hosts.add("cdn-c.example");
        hosts.add("cdn-d.example");
        hosts.add("cdn-e.example");

        // Exact match on the request host; a subdomain of a listed host does not match.
        return hosts.contains(host);
    }

    private static boolean isInternalApi(Call call) {
        // Matches the f-refer header value exactly against three names; a missing header matches
        // none.
        return isReferredBy(call, "mtop") || isReferredBy(call, "xtop") || isReferredBy(call, "pizza");
    }

    /**
     * Report failure into stats system
     */
    private static void reportFailure(Call call, IOException ioe, String type, InetSocketAddress inetSocketAddress, Protocol protocol) {
        // Catches everything so a reporting error never propagates out of the OkHttp event
        // callback.
        try {
            if (shouldReport(call)) {
                sendErrorStats(call, type, inetSocketAddress, protocol, ioe);
            }
            // Logged for every failure, whether or not stats were sent.
            NetworkLogger.error(NETWORK_TAG + "." + OKHTTP_TAG, type + ": url=" + getUrl(call) + ", " + ioe);
        } catch (Throwable t) {
            NetworkLogger.error("OkHttp", type + ": " + t);
        }
    }

    private static boolean isReferredBy(Call call, String referer) {
        try {
            // Comparing from the literal side makes a null header give false; any throwable also
            // gives false.
            return referer.equals(getReferer(call));
        } catch (Throwable e) {
            return false;
        }
    }

    private static String getReferer(Call call) {
        return call.request().header("f-refer");
    }

    private static String getUrl(Call call) {
        return call.request().url().toString();
    }

    private static void sendErrorStats(Call call, String type, InetSocketAddress inetSocketAddress, Protocol protocol, IOException ioe) {
        HashMap<String, String> modifier = new HashMap<>();
        // Put before the guarded block, so refer and type are kept even if a later field throws;
        // refer is null when the header is absent.
        modifier.put("refer", getReferer(call));
        modifier.put("type", type);

        // Errors here are swallowed so the event is still recorded with whatever fields were
        // filled in before the throw.
        try {
            modifier.put("status", NetworkStatusHelper.getStatus().getType());
            modifier.put("subtype", NetworkStatusHelper.getNetworkSubType());
            modifier.put("host", call.request().url().host());
            if (inetSocketAddress != null) {
                String host = PrivacyApi.getHostAddress(inetSocketAddress.getAddress());
                if (StringUtils2.isNotBlank(host)) {
                    modifier.put("ip", host);
                    if (IpValidator.isIpv6(host)) {
                        modifier.put("ipstack", "IPv6");
                    } else {
                        modifier.put("ipstack", "IPv4");
                    }
                }
            }
            if (protocol != null) {
                modifier.put("protocol", protocol.toString());
            }
            if (ioe != null) {
                // Only the exception class name goes in the modifier; the full exception text goes
                // into data as msg.
                modifier.put("error", ioe.getClass().getName());
            }
        } catch (Throwable ignored) {
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("url", getUrl(call));
        if (ioe != null) {
            data.put("msg", ioe.toString());
        }

        // Recorded under the OkHttp tag and Network group at error level.
        APFAnswers.getInstance().recordSimpleWithModifier(OKHTTP_TAG, data, modifier, NETWORK_TAG, LogLevel2.Error);
    }
}
