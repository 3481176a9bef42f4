/*
 * Adapts an ApiClient to the NetworkConfig interface by answering each getter from one of the
 * client's fields. The event listener, user agent, header provider and environment come from
 * NetworkGlobalConfig first when it holds a non-null value. The proxy host comes only from
 * NetworkGlobalConfig. Getters read the current field on every call instead of copying values at
 * construction. The instance also owns two concurrent collections, a Request2-to-Call2 map and a
 * list of RequestWrapper records, which start empty and are handed out by reference, so every
 * caller shares and mutates the same state.
 */
package me.ele.android.network;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import me.ele.android.network.config.HeaderProvider;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.dispatcher.Dispatcher2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.StatCallback;
import me.ele.android.network.request.EnvMode;
import me.ele.android.network.request.RequestWrapper;
import me.ele.android.network.request.Settings2;

public class DelegatingConfig implements NetworkConfig {
    /**
     * Every getter except getProxyHost, isDebug and the two collection getters reads this client,
     * directly or as the fallback, so it must not be null.
     */
    private final ApiClient config;
    /**
     * ConcurrentHashMap rejects null keys and values, so a call cannot be registered for a null
     * request or as null.
     */
    private final ConcurrentHashMap<Request2, Call2> activeCalls = new ConcurrentHashMap<>();
    /**
     * CopyOnWriteArrayList copies its backing array on each write, so callers iterating the list
     * from getListeners never see ConcurrentModificationException while others add records.
     */
    private final CopyOnWriteArrayList<RequestWrapper> callRecords = new CopyOnWriteArrayList<>();

    /**
     * The client is stored without a null check; a null client makes most getters throw
     * NullPointerException later.
     */
    public DelegatingConfig(ApiClient config) {
        this.config = config;
    }

    @Override
    public long getTimeout() {
        return config.timeoutMillis;
    }

    @Override
    public String getBaseUrl() {
        return config.tag;
    }


    @Override
    public Map<String, String> getHeaders() {
        return config.getDefaultHeaders();
    }


    @Override
    public boolean isRetryOnFailure() {
        return config.validateEagerly;
    }

    @Override
    public EventListener2 getEventListener() {
        // A non-null global value takes precedence over the client's own field. The same rule
        // applies to getUserAgent, getAdapterFactory and getDns.
        if (NetworkGlobalConfig.getOptions() != null) {
            return NetworkGlobalConfig.getOptions();
        } else {
            return config.parserFactory;
        }
    }

    @Override
    public Dispatcher2 getCacheStore() {
        return config.platform;
    }

    @Override
    public ConnectionPool2 getDispatcher() {
        return config.errorHandler;
    }

    @Override
    public List<Interceptor2> getInterceptors() {
        return config.interceptors;
    }


    @Override
    public String getUserAgent() {
        if (NetworkGlobalConfig.getChannel() != null) {
            return NetworkGlobalConfig.getChannel();
        } else {
            return config.urlPrefix;
        }

    }

    @Override
    public HeaderProvider getAdapterFactory() {
        if (NetworkGlobalConfig.getHeaderProvider() != null) {
            return NetworkGlobalConfig.getHeaderProvider();
        } else {
            return config.headerProvider;
        }
    }

    @Override
    public Settings2 getLogger() {
        return config.eventSink;
    }

    @Override
    public EnvMode getDns() {
        if (NetworkGlobalConfig.getEnvConfig() != null) {
            return NetworkGlobalConfig.getEnvConfig();
        } else {
            return config.environment;
        }
    }

    @Override
    public StatCallback getCertificatePinner() {
        return config.requestListener;
    }

    /**
     * Unlike the other global-backed getters, this one has no ApiClient fallback; whatever
     * getAppKey returns, null included, is passed on.
     */
    @Override
    public String getProxyHost() {
        return NetworkGlobalConfig.getAppKey();
    }

    @Override
    public SSLSocketFactory getSocketFactory() {
        return config.sslSocketFactory;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return config.hostnameVerifier;
    }

    @Override
    public CookieJar2 getRetryPolicy() {
        return config.cachePolicy;
    }

    /**
     * The client's own array is returned, not a copy, so a caller writing into it changes the
     * client's success codes.
     */
    @Override
    public int[] getStatusCodes() {
        return config.successCodes;
    }

    /** ApiClient has no packet-monitor switch, so its calls never get the monitor interceptors. */
    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public ConcurrentHashMap<Request2, Call2> getServiceMethodCache() {
        // The same map instance is returned on every call, so entries put here by one caller are
        // visible to all others.
        return activeCalls;
    }

    @Override
    public CopyOnWriteArrayList<RequestWrapper> getListeners() {
        return callRecords;
    }
}
