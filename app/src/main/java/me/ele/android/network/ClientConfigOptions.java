/*
 * Adapts a RestClient to the Config2 interface, so code that reads a Config2 gets values from that
 * one client. Most getters return a field of the wrapped client. The app key always comes from
 * NetworkGlobalConfig. Four values (channel, callback, header provider and environment) come from
 * NetworkGlobalConfig when it holds a non-null value, and from the client otherwise. Nothing is
 * cached, so each getter reads its sources again on every call.
 */
package me.ele.android.network;

import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import me.ele.android.network.config.HeaderProvider;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.dispatcher.Dispatcher2;
import me.ele.android.network.http.EnvMode;
import me.ele.android.network.http.Holder;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.StatCallback;

public class ClientConfigOptions implements Config2 {
    /**
     * Held by reference and read on each call, so every getter reports the client's fields as they
     * are at call time rather than at construction.
     */
    private final RestClient config;

    public ClientConfigOptions(RestClient config) {
        this.config = config;
    }

    @Override
    public boolean isEnabled() {
        return config.retryEnabled;
    }

    @Override
    public long getConnectTimeout() {
        return config.callTimeout;
    }

    @Override
    public String getAppKey() {
        // Comes only from the global config, never from the wrapped client.
        return NetworkGlobalConfig.getAppKey();
    }

    @Override
    public int[] getRetryCodes() {
        return config.statusCodes;
    }

    @Override
    public List<Interceptor2> getInterceptors() {
        return config.interceptors;
    }

    @Override
    public StatCallback getRetrier() {
        return config.connectionFactory;
    }

    @Override
    public Dispatcher2 getCallAdapterFactory() {
        return config.sessionState;
    }

    @Override
    public String getUserAgent() {
        // The global channel wins whenever it is non-null, otherwise the client's serviceName is
        // used; getHttpClient, getCache and getCookieJar follow the same global-first rule with
        // their own fields.
        return NetworkGlobalConfig.getChannel() != null ? NetworkGlobalConfig.getChannel() : config.serviceName;
    }

    @Override
    public ConfigCallback getHttpClient() {
        return NetworkGlobalConfig.getCallback() != null ? NetworkGlobalConfig.getCallback() : config.requestHook;
    }

    @Override
    public CookieJar2 getCertificatePinner() {
        return config.executionMode;
    }

    @Override
    public Authenticator getAuthenticator() {
        return config.cache;
    }

    @Override
    public HeaderProvider getCache() {
        return NetworkGlobalConfig.getHeaderProvider() != null ? NetworkGlobalConfig.getHeaderProvider() : config.headerSupplier;
    }

    @Override
    public EnvMode getCookieJar() {
        return NetworkGlobalConfig.getEnvironment() != null ? NetworkGlobalConfig.getEnvironment() : config.environment;
    }

    @Override
    public Holder getDns() {
        return config.dnsResolver;
    }

    @Override
    public SSLSocketFactory getSslSocketFactory() {
        return config.sslSocketFactory;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return config.hostnameVerifier;
    }

    @Override
    public String getBaseUrl() {
        // Returns the client's appKey field as the base URL value.
        return config.appKey;
    }

    @Override
    public Map<String, String> getHeaders(Request2 request2) {
        return config.headers();
    }
}
