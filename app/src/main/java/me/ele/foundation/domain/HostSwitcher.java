/*
 * Rewrites hosts between the two domain suffixes in sHosts: a host ending in one suffix is mapped
 * to the other, and the swap is applied only when the mapped host ends in the suffix stored under
 * the domain_name preference, primary.example by default. The same rule is offered three ways: for
 * full URL strings, for bare hosts, and as one shared OkHttp interceptor that rebuilds each
 * outgoing request.
 */
package me.ele.foundation.domain;

import android.util.Pair;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.util.SharedPreferencesUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Switches request hosts between the two supported domain suffixes.
 */
public class HostSwitcher {

    private static final String TAG = "HostSwitcher";

    private static final String HOST_KEY = "domain_name";

    private static final String HEADER_NAME = "Redirect-Host";

    /**
     * Adjust the original url to support the domain switch.
     *
     * @param url The original url to be modified.
     * @return The modified url or original if no change needed.
     */
    public static String adjustUrl(String url) {
        try {
            URL realURL = new URL(url);
            String destHost = findOpposite(realURL.getHost());
            if (destHost != null && switchHostEnable(destHost)) {
                url = url.replaceFirst(realURL.getHost(), destHost);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Adjust the original host to support the domain switch.
     *
     * @param host The original host to be modified.
     * @return The modified host or original if no availble.
     */
    public static String adjustHost(String host) {
        String destHost = findOpposite(host);
        if (destHost != null && switchHostEnable(destHost)) {
            return destHost;
        }
        return host;
    }

    private static boolean switchHostEnable(String host) {
        // The stored value has no leading dot, so one is added; the destination must end in that
        // exact suffix.
        return host.endsWith("." + SharedPreferencesUtils.getString(HOST_KEY, "primary.example"));
    }

    public static Interceptor interceptor() {
        return sInterceptor;
    }

    private static final Interceptor sInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            final Request request = chain.request();
            final HttpUrl url = request.url();
            String destHost = findOpposite(url.host());
            // Requests whose host ends in neither suffix, or whose swapped host is not on the
            // preferred domain, pass through unchanged.
            Request newRequest = destHost != null && switchHostEnable(destHost)
                    ? switchHost(request, destHost)
                    : request;
            return chain.proceed(newRequest);
        }
    };

    private static final List<Pair<String, String>> sHosts;

    static {
        List<Pair<String, String>> hosts = new ArrayList<>();
        hosts.add(Pair.create(".primary.example", ".secondary.example"));
        hosts.add(Pair.create(".secondary.example", ".primary.example"));
        sHosts = Collections.unmodifiableList(hosts);
    }

    /**
     * Checks the pairs in order and returns the first match with its suffix replaced; null means
     * neither suffix matched. Example: a.secondary.example becomes a.primary.example.
     */
    private static String findOpposite(String originHost) {
        for (Pair<String, String> host : sHosts) {
            if (originHost.endsWith(host.first)) {
                return originHost.substring(0, originHost.length() - host.first.length())
                        + host.second;
            }
        }
        return null;
    }

    /**
     * Only the host changes; the scheme, path, query, headers and body are kept by the builders.
     */
    private static Request switchHost(Request origin, String destHost) {
        return origin.newBuilder()
                .url(origin.url().newBuilder()
                        .host(destHost)
                        .build())
                .build();
    }
}
