/*
 * Lazily builds one shared OkHttpClient with 15-second connect, write and read timeouts and two
 * application interceptors. ConfigLoader uses it directly, and ResourceDownloader2 derives
 * per-call clients from it through getClientBuilder. getClient is synchronized on the class, so
 * concurrent first calls still create only one client.
 */
package me.ele.h5manager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import me.ele.okhttp.GzipRequestInterceptor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;

public class HttpClientProvider {

    private static final long TIMEOUT_SECONDS = 15;
    private static OkHttpClient client;

    HttpClientProvider() {
    }

    static synchronized OkHttpClient getClient() {

        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                                               .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                                               .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                                               .addInterceptor(new Interceptor() {
                                                   @Override
                                                   public Response intercept(Chain chain)
                                                           throws IOException {
                                                       try {
                                                           // This interceptor is added first, so its catch
                                                           // covers SecurityException from the gzip interceptor
                                                           // and the rest of the chain. The synthetic response
                                                           // reaches enqueue callers through onResponse, not
                                                           // onFailure.
                                                           return chain.proceed(
                                                                   chain.request());
                                                       } catch (SecurityException e) {
                                                           // Answer with a 400 response instead of failing.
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
     * newBuilder starts from the shared client's settings and interceptors. Clients built from it
     * can add their own interceptors without altering the shared instance.
     */
    static OkHttpClient.Builder getClientBuilder() {
        return getClient().newBuilder();
    }
}
