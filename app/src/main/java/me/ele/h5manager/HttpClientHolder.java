/*
 * Lazily builds one process-wide OkHttp client with 15-second timeouts and two application
 * interceptors, and hands out builders derived from it.
 */
package me.ele.h5manager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import me.ele.okhttp.GzipRequestInterceptor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;

/**
 * Shared OkHttp client for the H5 manager.
 */
public class HttpClientHolder {
    private static final long TIMEOUT_SECONDS = 15;
    private static OkHttpClient client;

    HttpClientHolder() {
    }

    /**
     * Synchronized so that concurrent first calls build only one client.
     */
    synchronized static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // A SecurityException raised while proceeding becomes a 400 response
                            // with no body set. Callers then get a response instead of the
                            // exception.
                            try {
                                Response response = chain.proceed(chain.request());
                                return response;
                            } catch (SecurityException e) {
                                // Answer with a 400 response instead of failing the call
                                return new Response.Builder()
                                        .request(chain.request())
                                        .protocol(Protocol.HTTP_1_1)
                                        .code(400)
                                        .build();
                            }
                        }
                    })
                    .addInterceptor(new GzipRequestInterceptor())
                    .build();
        }
        return client;
    }

    /**
     * Derived builders start from the shared client's settings and connection pool. Per-download
     * clients can add interceptors this way without changing the shared one.
     */
    static OkHttpClient.Builder newBuilder() {
        return getClient().newBuilder();
    }
}
