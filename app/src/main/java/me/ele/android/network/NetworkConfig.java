/*
 * Has getters only, so an implementation supplies the connection, TLS, retry, header, logging and
 * interceptor settings that the network client reads. Several getter names do not match the types
 * they return, so go by the return type.
 */
package me.ele.android.network;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import me.ele.android.network.config.HeaderProvider;
import me.ele.android.network.dispatcher.Dispatcher2;
import me.ele.android.network.request.EnvMode;
import me.ele.android.network.http.Request2;
import me.ele.android.network.request.RequestWrapper;
import me.ele.android.network.request.Settings2;
import me.ele.android.network.http.StatCallback;

public interface NetworkConfig {

    String getBaseUrl();

    String getProxyHost();

    long getTimeout();

    ConnectionPool2 getDispatcher();

    SSLSocketFactory getSocketFactory();

    HostnameVerifier getHostnameVerifier();

    boolean isRetryOnFailure();

    Map<String, String> getHeaders();

    EventListener2 getEventListener();


    StatCallback getCertificatePinner();

    Settings2 getLogger();

    List<Interceptor2> getInterceptors();

    CookieJar2 getRetryPolicy();

    String getUserAgent();

    Dispatcher2 getCacheStore();

    HeaderProvider getAdapterFactory();

    EnvMode getDns();

    boolean isDebug();

    int[] getStatusCodes();

    /**
     * A concurrent map from each Request2 to its Call2, so lookups and inserts from several
     * threads need no outside locking.
     */
    ConcurrentHashMap<Request2, Call2> getServiceMethodCache();

    /**
     * Copy-on-write list: iteration sees a snapshot and each change copies the array, which suits
     * frequent reads and rare updates.
     */
    CopyOnWriteArrayList<RequestWrapper> getListeners();


}
