// Stand-in for the ad SDK's renamed HTTP client (one- and two-letter names), carried by OkHttp 3: the client.
package com.lorradex.yht;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.lorradex.httpclient.HttpEventListener;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class r {
    public final OkHttpClient client;
    private final Dispatcher dispatcher;

    public r(OkHttpClient client) {
        this.client = client;
        this.dispatcher = new Dispatcher(client.dispatcher());
    }

    /** A call of the request, not yet run. */
    public tn yb(com.lorradex.yht.sa request) {
        return new tn(client.newCall(request.request));
    }

    public Dispatcher q() {
        return dispatcher;
    }

    // A request whose connection spec requires TLS is refused over cleartext, as OkHttp refuses a
    // cleartext URL that its connection specs don't allow.
    static final Interceptor REQUIRE_TLS = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            hu spec = request.tag(hu.class);
            if (spec != null && spec.tls && !request.isHttps()) {
                throw new UnknownServiceException("CLEARTEXT communication to " + request.url().host()
                        + " not permitted by the request's connection spec");
            }
            return chain.proceed(request);
        }
    };

    public static class yb {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /** Connect timeout and its unit. */
        public int w = 10000;
        public TimeUnit gl = TimeUnit.MILLISECONDS;
        /** Read timeout and its unit. */
        public int ar = 10000;
        public TimeUnit n = TimeUnit.MILLISECONDS;
        /** Write timeout and its unit. */
        public int sa = 10000;
        public TimeUnit sn = TimeUnit.MILLISECONDS;
        public boolean ji = true;
        /** Whether redirects between http and https are followed. */
        public boolean mr = true;

        public yb yb(long timeout, TimeUnit unit) {
            w = (int) timeout;
            gl = unit;
            return this;
        }

        public yb ne(long timeout, TimeUnit unit) {
            ar = (int) timeout;
            n = unit;
            return this;
        }

        public yb v(long timeout, TimeUnit unit) {
            sa = (int) timeout;
            sn = unit;
            return this;
        }

        public yb yb(Proxy proxy) {
            builder.proxy(proxy);
            return this;
        }

        public yb yb(final o dns) {
            builder.dns(new okhttp3.Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    return dns.yb(hostname);
                }
            });
            return this;
        }

        public yb yb(HttpEventListener listener) {
            builder.eventListener(listener.asEventListener());
            return this;
        }

        /** Adds an application interceptor, run in the order added. */
        public yb yb(final z interceptor) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(final Chain chain) throws IOException {
                    return interceptor.yb(new z.yb() {
                        @Override
                        public com.lorradex.yht.sa yb() {
                            return new com.lorradex.yht.sa(chain.request());
                        }

                        @Override
                        public com.lorradex.yht.ji yb(com.lorradex.yht.sa request) throws IOException {
                            return new com.lorradex.yht.ji(chain.proceed(request.request));
                        }
                    }).response;
                }
            });
            return this;
        }

        public r yb() {
            // Checked after the interceptors added here, which may rewrite the request.
            if (!builder.interceptors().contains(REQUIRE_TLS)) builder.addInterceptor(REQUIRE_TLS);
            if (gl != null) builder.connectTimeout(w, gl);
            if (n != null) builder.readTimeout(ar, n);
            if (sn != null) builder.writeTimeout(sa, sn);
            builder.followRedirects(ji);
            builder.followSslRedirects(mr);
            return new r(builder.build());
        }
    }
}
