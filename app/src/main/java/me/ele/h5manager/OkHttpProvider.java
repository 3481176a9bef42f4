/*
 * Keeps one lazily built OkHttpClient for this package with 15-second connect, write and read
 * timeouts, a first interceptor that turns a SecurityException thrown while proceeding into a
 * local HTTP 400 response, and a gzip request interceptor. getClient builds it under the class
 * lock on first use and returns the same instance afterwards; newClientBuilder derives a builder
 * from it so callers can adjust settings without changing the shared client.
 */
package me.ele.h5manager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import me.ele.okhttp.GzipRequestInterceptor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;

public class OkHttpProvider {
    private static transient IpChange $ipChange;
    private static final long TIMEOUT_SECONDS = 15;
    /**
     * Null until the first getClient call; written and read only while holding the OkHttpProvider
     * class lock.
     */
    private static OkHttpClient client;

    static {
        ReportUtil.addClassCallTime(-1709455744);
    }

    OkHttpProvider() {
    }

    static synchronized OkHttpClient getClient() {
        OkHttpClient okHttpClient;
        synchronized (OkHttpProvider.class) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63087")) {
                okHttpClient = (OkHttpClient) ipChange.ipc$dispatch("63087", new Object[0]);
            } else {
                if (client == null) {
                    client = new OkHttpClient.Builder().connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS).writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS).readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS).addInterceptor(new Interceptor() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-2109461747);
                            ReportUtil.addClassCallTime(-1678159803);
                        }

                        @Override // okhttp3.Interceptor
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "63072")) {
                                return (Response) ipChange2.ipc$dispatch("63072", new Object[]{this, chain});
                            }
                            try {
                                return chain.proceed(chain.request());
                            } catch (SecurityException e) {
                                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(400).build();
                            }
                        }
                    }).addInterceptor(new GzipRequestInterceptor()).build();
                }
                okHttpClient = client;
            }
        }
        return okHttpClient;
    }

    /**
     * newBuilder copies the shared client's settings, so the timeouts and both interceptors carry
     * over, and building from it leaves the shared instance unchanged.
     */
    static OkHttpClient.Builder newClientBuilder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63093") ? (OkHttpClient.Builder) ipChange.ipc$dispatch("63093", new Object[0]) : getClient().newBuilder();
    }
}
