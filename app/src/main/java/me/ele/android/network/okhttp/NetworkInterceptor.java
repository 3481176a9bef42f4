/*
 * Records, for each request passing through it, the OkHttp chain's connect, read and write
 * timeouts and the remote address of the connection in use, logs them, then passes the request on
 * unchanged. The getters expose whatever the most recent request stored.
 */
package me.ele.android.network.okhttp;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.InetAddress;

import me.ele.android.network.log.NetworkLogger;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http.RealInterceptorChain;

public class NetworkInterceptor implements Interceptor {
    private static final String TAG = "NetworkInterceptor";

    /**
     * Built once from the given builder and only read to log its ping interval.
     */
    private final OkHttpClient client;

    /**
     * Stays null until a request arrives with a live connection. Like the timeout fields, each
     * later request overwrites it, so the getters reflect only the latest intercepted request.
     */
    private InetAddress address;

    private int connectTimeout;
    private int readTimeout;
    private int writeTimeout;

    public NetworkInterceptor(OkHttpClient.Builder builder) {
        this.client = builder.build();
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // The cast needs OkHttp's own chain implementation; any other Chain throws
        // ClassCastException.
        RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
        Request request = realInterceptorChain.request();
        this.connectTimeout = realInterceptorChain.connectTimeoutMillis();
        this.readTimeout = realInterceptorChain.readTimeoutMillis();
        this.writeTimeout = realInterceptorChain.writeTimeoutMillis();
        RealConnection connection = (RealConnection) realInterceptorChain.connection();
        // OkHttp only supplies a connection to network interceptors, so when this is added as an
        // application interceptor the branch is skipped and the address keeps its earlier value.
        if (connection != null) {
            this.address = connection.socket().getInetAddress();
            NetworkLogger.debug(TAG, "request: " + request + ", inetAddress: " + this.address);
        }
        NetworkLogger.debug(TAG, "pingIntervalMillis: " + this.client.pingIntervalMillis());
        return realInterceptorChain.proceed(request);
    }

    public InetAddress getAddress() {
        return address;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }
}
