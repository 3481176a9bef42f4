/*
 * Lazily creates one OkHttpClient shared by the app and hands out builders derived from it, so
 * derived clients reuse its setup.
 */
package me.ele.base.http;

import me.ele.base.BaseCookieJar;
import me.ele.base.AppCookieManager;
import me.ele.base.network.SecurityFcInterceptor;
import me.ele.base.utils.thread.TaskExecutor2;

import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.OkHttpClient;

public final class HttpClientFactory {

    private static OkHttpClient client;

    private HttpClientFactory() {
    }

    /**
     * @see #getSharedClient()
     */
    @Deprecated
    public static synchronized OkHttpClient getClient() {
        return getSharedClient();
    }

    /**
     * get the shared client instance
     *
     * @return the shared client
     */
    public static synchronized OkHttpClient getSharedClient() {
        // Built under the class lock on first use, with the app cookie jar, the security
        // interceptor, a dispatcher on the shared task executor and NetworkDns; later calls return
        // the same instance.
        if (client == null) {
            Dns dns = new NetworkDns();
            client = new OkHttpClient.Builder()
                    .cookieJar(new BaseCookieJar(AppCookieManager.getInstance()))
                    .addInterceptor(new SecurityFcInterceptor())
                    .dispatcher(new Dispatcher(TaskExecutor2.getInstance().getExecutor()))
                    .dns(dns)
                    .build();
        }
        return client;
    }

    /**
     * @return a ClientBuilder based on the current shared client
     */
    public static OkHttpClient.Builder newClientBuilder() {
        // OkHttp's newBuilder copies the shared settings, so changes made on the builder leave the
        // shared client untouched.
        return getSharedClient().newBuilder();
    }
}
