/*
 * Adapts a ServiceClient to the NetworkConfig interface, each getter reading one field or method
 * of the wrapped client. Four getters (event listener, user agent, header provider, env mode)
 * first consult NetworkGlobalConfig and fall back to the client only when the global value is
 * null. getProxyHost reads the global app key alone. Nothing is cached, so each call sees the
 * current client field or global value.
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
import me.ele.android.network.request.EnvMode;
import me.ele.android.network.http.Request2;
import me.ele.android.network.request.RequestWrapper;
import me.ele.android.network.request.Settings2;
import me.ele.android.network.http.StatCallback;

public class ConfigProviderImpl implements NetworkConfig {
    /**
     * Wrapped client backing every getter except getProxyHost; final, so the adapter stays bound
     * to one client for its lifetime.
     */
    private final ServiceClient config;

    public ConfigProviderImpl(ServiceClient config) {
        this.config = config;
    }

    @Override
    public long getTimeout() {
        return config.timeoutMillis;
    }

    @Override
    public String getBaseUrl() {
        return config.userAgent;
    }

    @Override
    public Map<String, String> getHeaders() {
        return config.getHeaders();
    }

    @Override
    public boolean isRetryOnFailure() {
        return config.enableLogging;
    }

    @Override
    public EventListener2 getEventListener() {
        // A non-null global options object takes precedence, so once NetworkGlobalConfig has
        // options the client's retryPolicy is never returned.
        if (NetworkGlobalConfig.getOptions() != null) {
            return NetworkGlobalConfig.getOptions();
        }
        return config.retryPolicy;
    }

    @Override
    public Dispatcher2 getCacheStore() {
        return config.networkContext;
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
        // Same precedence as getEventListener: the global channel if set, otherwise the client's
        // ttid.
        if (NetworkGlobalConfig.getChannel() != null) {
            return NetworkGlobalConfig.getChannel();
        }
        return config.ttid;
    }

    @Override
    public HeaderProvider getAdapterFactory() {
        if (NetworkGlobalConfig.getHeaderProvider() != null) {
            return NetworkGlobalConfig.getHeaderProvider();
        }
        return config.headerProvider;
    }

    @Override
    public Settings2 getLogger() {
        return config.eventSink;
    }

    @Override
    public EnvMode getDns() {
        if (NetworkGlobalConfig.getEnvConfig() != null) {
            return NetworkGlobalConfig.getEnvConfig();
        }
        return config.environment;
    }

    @Override
    public StatCallback getCertificatePinner() {
        return config.cacheConfig;
    }

    @Override
    public boolean isDebug() {
        return config.allowRetry;
    }

    @Override
    public String getProxyHost() {
        // No client fallback here: the result is null whenever the global app key is unset.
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
        return config.connectionSpec;
    }

    @Override
    public int[] getStatusCodes() {
        // The client's array itself is returned, so a caller writing into it changes the codes
        // every later caller sees.
        return config.retryStatusCodes;
    }

    @Override
    public ConcurrentHashMap<Request2, Call2> getServiceMethodCache() {
        // The client's own map of active calls; its concurrent type lets threads add and remove
        // calls while others read.
        return config.activeCalls;
    }

    @Override
    public CopyOnWriteArrayList<RequestWrapper> getListeners() {
        // The client's own list; its iterators walk a snapshot, unaffected by records added during
        // iteration.
        return config.callRecords;
    }
}
