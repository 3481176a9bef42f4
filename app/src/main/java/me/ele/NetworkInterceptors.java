package me.ele;

import android.util.Log;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The debug switches for the program's HTTP traffic that the scuttle screen sets. The interceptor
 * from create() sends https requests as http while https is disabled, and logs each request and
 * its response while inspection is on. Both switches start off in each process.
 */
public final class NetworkInterceptors implements Interceptor {

    private static final String TAG = "NetworkInterceptors";

    private static final long MAX_LOGGED_BODY = 1024 * 1024;

    private static final NetworkInterceptors INSTANCE = new NetworkInterceptors();

    private volatile boolean httpsDisabled;

    private volatile boolean inspectEnabled;

    private NetworkInterceptors() {
    }

    public static NetworkInterceptors getInstance() {
        return INSTANCE;
    }

    /** The one interceptor that clients add; the switches act on it. */
    public static Interceptor create() {
        return INSTANCE;
    }

    public void setHttpsDisabled(boolean disabled) {
        httpsDisabled = disabled;
    }

    public void setInspectEnabled(boolean enabled) {
        inspectEnabled = enabled;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (httpsDisabled && url.isHttps()) {
            // A url on the default https port moves to the default http port.
            request = request.newBuilder().url(url.newBuilder().scheme("http").build()).build();
        }
        boolean inspect = inspectEnabled;
        if (inspect) {
            Log.d(TAG, "--> " + request.method() + " " + request.url() + "\n" + request.headers());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        if (inspect) {
            long ms = (System.nanoTime() - start) / 1000000L;
            Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + ms + "ms)\n"
                    + response.headers() + response.peekBody(MAX_LOGGED_BODY).string());
        }
        return response;
    }
}
