/*
 * Keeps one lazily built OkHttpClient for the app. Callers either take that instance or derive
 * builders from it, so derived clients start from its configuration. The client is created under
 * the class lock, so concurrent first calls build only one.
 */
package me.ele.base.http;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.AppCookieManager;
import me.ele.base.BaseCookieJar;
import me.ele.base.network.SecurityInterceptor;
import me.ele.base.utils.threads.ThreadPools;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public final class HttpClientHolder {
    private static transient IpChange $ipChange = null;
    /**
     * Stays null until the first getOrCreateClient call, then is never replaced.
     */
    private static OkHttpClient client;

    private HttpClientHolder() {
    }

    @Deprecated
    public static synchronized OkHttpClient getSharedClient() {
        OkHttpClient orCreateClient;
        // The method is already synchronized on the class, and this block takes the same monitor
        // again. Java monitors are reentrant, so the nested lock does not block.
        synchronized (HttpClientHolder.class) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "106642")) {
                orCreateClient = (OkHttpClient) ipChange.ipc$dispatch("106642", new Object[0]);
            } else {
                orCreateClient = getOrCreateClient();
            }
        }
        return orCreateClient;
    }

    public static synchronized OkHttpClient getOrCreateClient() {
        OkHttpClient okHttpClient;
        synchronized (HttpClientHolder.class) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "106649")) {
                okHttpClient = (OkHttpClient) ipChange.ipc$dispatch("106649", new Object[0]);
            } else {
                if (client == null) {
                    AppDns appDns = new AppDns();
                    // Redirects are off for both HTTP and HTTPS, so callers receive 3xx responses
                    // themselves. Calls run on the shared ThreadPools executor, and names resolve
                    // through AppDns.
                    client = new OkHttpClient.Builder().cookieJar(new BaseCookieJar(AppCookieManager.getInstance())).addInterceptor(new SecurityInterceptor()).followRedirects(false).followSslRedirects(false).dispatcher(new Dispatcher(ThreadPools.getInstance().getExecutor())).dns(appDns).build();
                }
                okHttpClient = client;
            }
        }
        return okHttpClient;
    }

    /**
     * Clients built from this builder keep sharing the base client's connection pool and
     * dispatcher, as OkHttp's newBuilder does.
     */
    public static OkHttpClient.Builder newClientBuilder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "106655") ? (OkHttpClient.Builder) ipChange.ipc$dispatch("106655", new Object[0]) : getOrCreateClient().newBuilder();
    }
}
