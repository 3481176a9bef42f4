package me.ele.android.network;

import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import me.ele.android.network.config.HeaderProvider;
import me.ele.android.network.dispatcher.Dispatcher2;
import me.ele.android.network.http.EnvMode;
import me.ele.android.network.http.Holder;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.StatCallback;

/** The settings that a call factory reads from its client for each call. */
public interface Config2 {

    boolean isEnabled();

    long getConnectTimeout();

    String getAppKey();

    int[] getRetryCodes();

    List<Interceptor2> getInterceptors();

    StatCallback getRetrier();

    Dispatcher2 getCallAdapterFactory();

    String getUserAgent();

    ConfigCallback getHttpClient();

    CookieJar2 getCertificatePinner();

    Authenticator getAuthenticator();

    HeaderProvider getCache();

    EnvMode getCookieJar();

    Holder getDns();

    SSLSocketFactory getSslSocketFactory();

    HostnameVerifier getHostnameVerifier();

    String getBaseUrl();

    Map<String, String> getHeaders(Request2 request2);

    // The same settings under the names the calls and interceptors read them by; each is the one
    // setting of its type above.

    default long getTimeout() {
        return getConnectTimeout();
    }

    default String userAgent() {
        return getUserAgent();
    }

    default Dispatcher2 dispatcher() {
        return getCallAdapterFactory();
    }

    default Map<String, String> headersFor(Request2 request) {
        return getHeaders(request);
    }

    default List<Interceptor2> interceptors() {
        return getInterceptors();
    }

    default CookieJar2 cookieJar() {
        return getCertificatePinner();
    }

    default int[] getAcceptableCodes() {
        return getRetryCodes();
    }

    default Holder getHolder() {
        return getDns();
    }

    default StatCallback getStatCallback() {
        return getRetrier();
    }

    // The one flag of the config: it switches on the lowercase-header step of the call chain.
    default boolean isLowercaseHeaders() {
        return isEnabled();
    }

    // The recorder HttpMetrics reports to.
    default ConfigCallback clientName() {
        return getHttpClient();
    }

    // The biz id an anet request carries is the client's user agent (the channel when one is set).
    default String getBizId() {
        return getUserAgent();
    }
}
