/*
 * Builds OkHttpClient instances that share one Dispatcher and one ConnectionPool, use 15-second
 * connect, write and read timeouts, and run a common interceptor chain. Each builder starts from a
 * template: the one a registered BaseBuilderProvider returns on the first request, or else the
 * static baseBuilder. The template is rebuilt and copied each time, so per-client settings never
 * change it. Debuggable apps get a TLS context built from the platform default trust manager,
 * while release HTTPS clients use SSL.get(). A sanitized User-Agent string is also computed once
 * and cached.
 */
package me.ele.okhttp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import me.ele.common.SSL;
import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.foundation.domain.HostSwitcher;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpFactory {

    private static final int DEFAULT_TIME_OUT = 15;

    /**
     * Fallback template, used only when no provider is registered or the provider returned null.
     */
    private static OkHttpClient.Builder baseBuilder = new OkHttpClient().newBuilder();
    private static BaseBuilderProvider baseBuilderProvider;
    /**
     * Stays null until invokeCreateBuilder runs, and stays null for good if there is no provider
     * or it returns null.
     */
    private static OkHttpClient.Builder bizBaseBuilder;
    private static String agent = null;

    /**
     * Zero-length body for the synthetic 400 responses made by the SecurityException interceptors.
     */
    public static final ResponseBody EMPTY_BODY = ResponseBody.create(null, new byte[0]);

    // 保证createBaseBuilder只被调用一次
    private static final AtomicBoolean INVOKE_CREATE_BUILDER = new AtomicBoolean(false);

    /**
     * Static and shared by every client made here, so the per-host limit of 7 and the pooled
     * connections apply across all of them.
     */
    private static final Dispatcher dispatcher;
    private static final ConnectionPool pool;

    @SuppressWarnings("unused")
    @Deprecated
    public static void setBaseBuilder(OkHttpClient.Builder builder) {
        if (builder == null) {
            throw new NullPointerException("builder == null");
        }
        OkHttpFactory.baseBuilder = builder;
    }

    /**
     * 设置builder提供者
     */
    public static void setBaseBuilderProvider(BaseBuilderProvider baseBuilderProvider) {
        // Has effect only if called before the first client is built, because the provider is
        // asked only once.
        OkHttpFactory.baseBuilderProvider = baseBuilderProvider;
    }

    private static void invokeCreateBuilder() {
        // Only the first caller wins compareAndSet and runs createBaseBuilder; later calls, even
        // with another provider set, skip it.
        if (INVOKE_CREATE_BUILDER.compareAndSet(false, true)) {
            if (baseBuilderProvider != null) {
                bizBaseBuilder = baseBuilderProvider.createBaseBuilder();
            }
        }
    }

    private static OkHttpClient.Builder getBizBaseBuilder() {
        invokeCreateBuilder();
        // build().newBuilder() yields a fresh copy, so the interceptors and timeouts added by
        // callers pile up on the copy and not on the template.
        return bizBaseBuilder != null ? bizBaseBuilder.build().newBuilder() : builder();
    }

    static {
        dispatcher = new Dispatcher();
        dispatcher.setMaxRequestsPerHost(7);    // 同一个域名同时请求的最大并发量为7
        pool = new ConnectionPool();
    }

    public static OkHttpClient newClient() {
        return newClient(false, false);
    }

    public static OkHttpClient newHttpsClient() {
        return newClient(true, false);
    }

    public static OkHttpClient newClient(boolean https, boolean gzip) {
        return newClientBuilder(https, gzip).build();
    }

    @SuppressWarnings("WeakerAccess")
    public static OkHttpClient newSdkClient(boolean https, boolean gzip) {
        return newSdkClientBuilder(https, gzip).build();
    }

    @SuppressWarnings("WeakerAccess")
    public static OkHttpClient.Builder newSdkClientBuilder(boolean https, boolean gzip) {
        // The SecurityException catcher is added first, so it wraps HostSwitcher, the location
        // interceptor and the network call. A SecurityException from any of them becomes a 400
        // "stub" response with an empty body rather than an exception.
        OkHttpClient.Builder builder = getBizBaseBuilder()
                .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .dispatcher(dispatcher)
                .connectionPool(pool)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        try {
                            return chain.proceed(chain.request());
                        } catch (SecurityException e) {
                            return new Response.Builder()
                                    .request(chain.request())
                                    .protocol(Protocol.HTTP_1_1)
                                    .code(400)
                                    .message("stub")
                                    .body(EMPTY_BODY).build();
                        }
                    }
                })
                .addInterceptor(HostSwitcher.interceptor())
                .addInterceptor(MultiDataCenterInterceptor.INSTANCE);
        // The debuggable check comes before the https flag, so debug builds set the TLS context
        // even when https is false.
        if (appDebuggable()) {
            setUnsafeSSL(builder);
        } else {
            if (https) {
                builder.sslSocketFactory(SSL.get());
            }
        }
        // Added last, gzip runs after the location header is attached.
        if (gzip) {
            builder.addInterceptor(new GzipRequestInterceptor());
        }
        return builder;
    }

    public static OkHttpClient.Builder newClientBuilder(boolean https, boolean gzip) {
        // Same setup as newSdkClientBuilder, except that HostSwitcher's interceptor is left out.
        OkHttpClient.Builder builder = getBizBaseBuilder()
            .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
            .dispatcher(dispatcher)
            .connectionPool(pool)
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    try {
                        return chain.proceed(chain.request());
                    } catch (SecurityException e) {
                        // 400 Bad Request
                        return new Response.Builder()
                            .request(chain.request())
                            .protocol(Protocol.HTTP_1_1)
                            .code(400)
                            .message("stub")
                            .body(EMPTY_BODY).build();
                    }
                }
            })
            .addInterceptor(MultiDataCenterInterceptor.INSTANCE);
        if (appDebuggable()) {
            setUnsafeSSL(builder);
        } else {
            if (https) {
                builder.sslSocketFactory(SSL.get());
            }
        }
        if (gzip) {
            builder.addInterceptor(new GzipRequestInterceptor());
        }

        return builder;
    }

    /**
     * A null KeyStore makes the factory use the platform default trust store. The first
     * X509TrustManager found is installed, and any exception is swallowed, leaving the builder's
     * SSL settings as they were.
     */
    private static void setUnsafeSSL(OkHttpClient.Builder builder) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    X509TrustManager tm = (X509TrustManager) manager;
                    final SSLContext ctx = SSLContext.getInstance("TLS");
                    final TrustManager[] mgrs = new TrustManager[]{tm};
                    ctx.init(null, mgrs, null);
                    builder.sslSocketFactory(ctx.getSocketFactory(), tm);
                    return;
                }
            }
        } catch (Exception ignore) {
        }
    }

    private static boolean appDebuggable() {
        Context context = Application.getApplicationContext();
        // A null context, before the Application is set up, counts as not debuggable.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static OkHttpClient.Builder builder() {
        return baseBuilder.build().newBuilder();
    }

    public static synchronized String getUserAgent() {
        if (agent == null) {
            // Model, product, release, display, version name and kernel version are encoded, but
            // the package name, UUID and SDK level are inserted raw. The final regex then removes
            // every character outside printable ASCII (0x20 to 0x7e).
            agent = String.format("Rajax/1 %s/%s Android/%s Display/%s %s/%s "
                    + "ID/%s; KERNEL_VERSION:%s API_Level:%s", encodeHeader(Build.MODEL),
                    encodeHeader(Build.PRODUCT), encodeHeader(Build.VERSION.RELEASE),
                    encodeHeader(Build.DISPLAY), Application.getPackageName(),
                    encodeHeader(Application.getVersionName()), Device.getAppUUID(),
                    encodeHeader(System.getProperty("os.version")), Build.VERSION.SDK_INT)
                .replaceAll("[^\\x20-\\x7e]", "");
        }
        return agent;
    }

    private static String encodeHeader(final String s) {
        try {
            // Runs of whitespace become "_" before encoding, so "Pixel 4" yields "Pixel_4" rather
            // than "Pixel+4".
            return URLEncoder.encode(removeSpace(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The platform always supports UTF-8, so in practice this branch does not run.
            return "";
        }
    }

    private static String removeSpace(final String s) {
        return s.replaceAll("\\s+", "_");
    }

    /**
     * Consulted at most once, and its builder becomes the template copied for every client created
     * afterwards.
     */
    public interface BaseBuilderProvider {
        /**
         * 创建OkHttpClient的baseBuilder
         */
        OkHttpClient.Builder createBaseBuilder();
    }
}
