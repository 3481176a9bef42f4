/*
 * Records the connection details of each request as it passes through the OkHttp chain, then
 * forwards the request unchanged. intercept copies the chain's connect, read and write timeouts
 * into fields. When the chain already holds a connection, it also stores the peer address of that
 * socket and logs it along with the client's ping interval. The getters return whatever the most
 * recent intercepted request stored.
 */
package me.ele.android.network.adapt;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.InetAddress;

import me.ele.android.network.log.NetworkLog;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * 网络请求拦截器。
 */
public class ConnectionInfoInterceptor implements Interceptor {
    private static final String logTag = "NetworkInterceptor";
    /**
     * OkHttp 客户端，用于读取 pingIntervalMillis 配置。
     */
    private final OkHttpClient client;
    /**
     * 请求对应的远程地址，从 Socket 的连接信息中获取，如果还没有连接，则为 Null。
     */
    private InetAddress remoteAddress;
    /**
     * 连接超时时间，单位毫秒。
     */
    private int connectTimeoutMillis;
    /**
     * 读超时时间，单位毫秒。
     */
    private int readTimeoutMillis;
    /**
     * 写超时时间，单位毫秒。
     */
    private int writeTimeoutMillis;

    public ConnectionInfoInterceptor(OkHttpClient.Builder builder) {
        // A separate client is built from the builder once, at construction, and is read only for
        // its ping interval, so later changes to the builder are not seen here.
        client = builder.build();
    }

    @Override
    @NonNull
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {

        // The cast only works with OkHttp's own chain implementation; any other Chain makes
        // intercept throw ClassCastException.
        RealInterceptorChain chain1 = (RealInterceptorChain) chain;
        Request request = chain.request();
        connectTimeoutMillis = chain1.connectTimeoutMillis();
        readTimeoutMillis = chain1.readTimeoutMillis();
        writeTimeoutMillis = chain1.writeTimeoutMillis();

        RealConnection conn = (RealConnection) chain1.connection();
        // OkHttp supplies a connection only to network interceptors, so when this runs as an
        // application interceptor the value is null and remoteAddress keeps the address from an
        // earlier request.
        if (conn != null) {
            remoteAddress = conn.socket().getInetAddress();
            NetworkLog.error(logTag, "request: " + request + ", inetAddress: " + remoteAddress);
        }
        NetworkLog.error(logTag, "pingIntervalMillis: " + client.pingIntervalMillis());

        return chain.proceed(request);
    }

    public InetAddress getRemoteAddress() {
        return remoteAddress;
    }

    public int getConnectTimeoutMillis() {
        return connectTimeoutMillis;
    }

    public int getReadTimeoutMillis() {
        return readTimeoutMillis;
    }

    public int getWriteTimeoutMillis() {
        return writeTimeoutMillis;
    }

}
