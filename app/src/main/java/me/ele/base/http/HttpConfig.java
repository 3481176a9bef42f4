/*
 * Holds process-wide HTTP settings in static fields: a base host used to form an https base URL,
 * and an optional HTTP proxy. getClient builds a client once, from HttpClientHolder's shared
 * builder, adding a ProxySelector that reads the proxy field on every select. Because of that,
 * setProxy applies to later connections without rebuilding the client. Every method first lets
 * ipc$dispatch take the call when AndroidInstantRuntime.support accepts its key.
 */
package me.ele.base.http;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

public class HttpConfig {
    public static final String CA_CERT_FILE = "GeoTrust_Global_CA_All.pem";
    private static transient IpChange $ipChange = null;
    private static final String HTTPS_PREFIX = "https://";
    private static OkHttpClient client = null;
    private static String host = null;
    /**
     * Read by the selector from createProxySelector each time a route is chosen, so a change
     * affects the next connection attempt.
     */
    private static Proxy proxy = null;
    private Application application;

    public HttpConfig(Application application) {
        this.application = application;
    }

    public static String getBaseUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "106654") ? (String) ipChange.ipc$dispatch("106654", new Object[0]) : HTTPS_PREFIX + host;
    }

    public static void setHost(String newHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106661")) {
            ipChange.ipc$dispatch("106661", new Object[]{newHost});
            return;
        }
        host = newHost;
    }

    public static String getHost() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "106648") ? (String) ipChange.ipc$dispatch("106648", new Object[0]) : host;
    }

    public static void setProxy(String proxyHost, int port) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106669")) {
            ipChange.ipc$dispatch("106669", new Object[]{proxyHost, Integer.valueOf(port)});
        } else {
            // An empty host clears the proxy.
            proxy = TextUtils.isEmpty(proxyHost) ? null : new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxyHost, port));
        }
    }

    /**
     * Returns the cached client when present. Otherwise it derives one from the shared holder
     * builder with this class's proxy selector, so the new client keeps the shared cookie jar,
     * interceptor, dispatcher and DNS.
     */
    @UiThread
    public static OkHttpClient getClient(Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106618")) {
            return (OkHttpClient) ipChange.ipc$dispatch("106618", new Object[]{application});
        }
        OkHttpClient okHttpClient = client;
        if (okHttpClient != null) {
            return okHttpClient;
        }
        client = HttpClientHolder.newClientBuilder().proxySelector(createProxySelector()).build();
        return client;
    }

    /**
     * Returns an Executor that posts each runnable to MainHandler2.MAIN_HANDLER, so the work runs
     * later on that handler's thread instead of inline.
     */
    private static Executor getMainThreadExecutor() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "106627") ? (Executor) ipChange.ipc$dispatch("106627", new Object[0]) : new Executor() {
            private static transient IpChange $ipChange = null;

            @Override
            public void execute(@NonNull Runnable runnable) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "106595")) {
                    ipChange2.ipc$dispatch("106595", new Object[]{this, runnable});
                } else {
                    MainHandler2.MAIN_HANDLER.post(runnable);
                }
            }
        };
    }

    private static ProxySelector createProxySelector() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "106638") ? (ProxySelector) ipChange.ipc$dispatch("106638", new Object[0]) : new ProxySelector() {
            private static transient IpChange $ipChange = null;

            @Override
            public List<Proxy> select(URI uri) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "107046")) {
                    return (List) ipChange2.ipc$dispatch("107046", new Object[]{this, uri});
                }
                // A set proxy takes precedence; with none set, the JVM's default ProxySelector
                // decides for each URI.
                if (HttpConfig.proxy != null) {
                    return Collections.singletonList(HttpConfig.proxy);
                }
                return ProxySelector.getDefault().select(uri);
            }

            // Following the ProxySelector contract, null arguments are rejected. Other failures
            // are ignored, so the same proxy is offered again next time.
            @Override
            public void connectFailed(URI uri, SocketAddress socketAddress, IOException iOException) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "107042")) {
                    ipChange2.ipc$dispatch("107042", new Object[]{this, uri, socketAddress, iOException});
                } else if (uri == null || socketAddress == null || iOException == null) {
                    throw new IllegalArgumentException();
                }
            }
        };
    }
}
