package me.ele.base.http;

import me.ele.base.AppCookieJar;
import me.ele.base.AppCookieManager;
import me.ele.base.network.SecurityInterceptor;
import me.ele.base.utils.thread.ThreadPool;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Holds one lazily built OkHttpClient shared by the whole app.
 */
public final class HttpClients {

    private static OkHttpClient client;

    private HttpClients() {

    }

    /**
     * Same as {@link #getSharedClient()}
     * @deprecated Use {@link #getSharedClient} instead
     */
    @Deprecated
    public static synchronized OkHttpClient getClient() {
        return getSharedClient();
    }

    /**
     * Get an application-wise shared client.
     * Please be aware of the difference between clients and their builders,
     * especially when you get a builder from this client.
     */
    public static synchronized OkHttpClient getSharedClient() {
        // Creation is guarded by the synchronized method, so concurrent first callers all get the
        // same instance.
        if (client == null) {
            AppDns appDns = new AppDns();
            // Both plain and cross-scheme redirects are disabled, so callers receive 3xx responses
            // themselves. Calls run on the app's shared thread pool.
            client = new OkHttpClient.Builder()
                    .cookieJar(new AppCookieJar(AppCookieManager.getInstance()))
                    .addInterceptor(new SecurityInterceptor())
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .dispatcher(new Dispatcher(ThreadPool.getInstance().getExecutor()))
                    .dns(appDns)
                    .build();
        }
        return client;
    }

    /**
     * Returns a new Builder associated with this client.
     * See {@link okhttp3.OkHttpClient#newBuilder()} for more information.
     */
    public static OkHttpClient.Builder newClientBuilder() {
        // The returned builder starts from the shared client's settings. Changing it never alters
        // the shared client.
        return getSharedClient().newBuilder();
    }
}
