package me.ele.android.network;

import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import me.ele.android.network.config.Cache2;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.dispatcher.Dispatcher2;
import me.ele.android.network.http.Environment2;
import me.ele.android.network.http.InvokeContext;
import me.ele.android.network.http.Logger2;
import me.ele.android.network.http.Request2;

/**
 * Exposes an ApiClient as a NetworkConfig. Nothing is cached: every getter reads the client or the
 * global config on each call, so later changes show through.
 */
public class DelegatingConfig implements NetworkConfig {
    private final ApiClient config;

    public DelegatingConfig(ApiClient config) {
        this.config = config;
    }

    @Override
    public long getTimeout() {
        return config.timeoutMillis;
    }

    @Override
    public String getHost() {
        return config.tag;
    }


    @Override
    public Map<String, String> getHeaders(Request2 request) {
        return config.getDefaultHeaders();
    }


    @Override
    public boolean isEnabled() {
        return config.validateEagerly;
    }

    @Override
    public PromotionGroupData getCookieJar() {
        // A non-null global value takes precedence over the client's own field. The same rule
        // applies to getUserAgent, getCache and getResponseHandler.
        if (NetworkGlobalConfig.getEnvironmentConfig() != null) {
            return NetworkGlobalConfig.getEnvironmentConfig();
        } else {
            return config.parserFactory;
        }
    }

    @Override
    public Dispatcher2 getExecutor() {
        return config.platform;
    }

    @Override
    public Dns2 getEventListener() {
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
    public Cache2 getCache() {
        if (NetworkGlobalConfig.getConverterFactory() != null) {
            return NetworkGlobalConfig.getConverterFactory();
        } else {
            return config.headerProvider;
        }
    }

    @Override
    public InvokeContext getRetryPolicy() {
        return config.eventSink;
    }

    @Override
    public Environment2 getResponseHandler() {
        if (NetworkGlobalConfig.getEnvironment() != null) {
            return NetworkGlobalConfig.getEnvironment();
        } else {
            return config.environment;
        }
    }

    @Override
    public Logger2 getLogger() {
        return config.requestListener;
    }

    @Override
    public String getDeviceId() {
        // Always taken from the global config. The client has no value for this getter.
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
    public CookieHandler getMetrics() {
        return config.cachePolicy;
    }

    @Override
    public int[] getErrorCodes() {
        return config.successCodes;
    }

}
