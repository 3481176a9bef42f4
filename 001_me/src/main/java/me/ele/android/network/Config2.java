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
}
