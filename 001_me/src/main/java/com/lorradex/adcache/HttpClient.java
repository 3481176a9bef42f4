/*
 * Wraps the construction of an HttpClient2. ClientBuilder collects timeouts, interceptors, extras,
 * tag names and a cookie jar, and build() passes the builder to the private constructor, which
 * copies them into an HttpClient2.HttpClientBuilder. Interceptors go in a fixed order: the status
 * controller when retryOnFailure is set, then DropInterceptor, then the caller's own in the order
 * they were added. The built client is exposed through the client field and getClient().
 */
package com.lorradex.adcache;

import android.os.Bundle;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.http8.HttpClient2;
import com.lorradex.http8.Interceptor2;
import com.lorradex.httpwrap.CookieJar2;
import com.lorradex.httpwrap.NetworkErrorReporter;
import com.lorradex.status.DownloadStatusControllerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@VersionInfo({0, 1, 1180, 57})
public class HttpClient {

    private HttpClient(ClientBuilder builder) {
        HttpClient2.HttpClientBuilder httpClientBuilder = new HttpClient2.HttpClientBuilder()
                .connectTimeout(builder.connectTimeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.writeTimeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeoutMillis, TimeUnit.MILLISECONDS);

        // The controller is kept in the cookieJar field as well as added as an interceptor, so
        // that field stays null when retryOnFailure is false.
        if (builder.retryOnFailure) {
            cookieJar = new DownloadStatusControllerImpl();
            httpClientBuilder.addInterceptor(cookieJar);
        }

        httpClientBuilder.addInterceptor(new DropInterceptor());
        if (builder.interceptors != null && builder.interceptors.size() > 0) {
            for (Interceptor2 interceptor : builder.interceptors) {
                httpClientBuilder.addInterceptor(interceptor);
            }
        }

        if (builder.extras != null) {
            httpClientBuilder.extras(builder.extras);
        }

        // tagNames is passed even when it was never set, so hostnames may receive null.
        httpClientBuilder.hostnames(builder.tagNames);

        // Without a caller-supplied cache, a new NetworkErrorReporter becomes the cookie jar.
        if (builder.cache == null) {
            httpClientBuilder.cookieJar(new NetworkErrorReporter());
        } else {
            httpClientBuilder.cookieJar(builder.cache);
        }

        client = httpClientBuilder.build();
    }

    public HttpClient2 client;

    public DownloadStatusControllerImpl cookieJar;


    @VersionInfo({0, 1, 1180, 31})
    public static final class ClientBuilder {
        public boolean retryOnFailure = true;
        public final List<Interceptor2> interceptors = new ArrayList<>();
        // A default of 10 seconds applies to each timeout unless its setter is called.
        public int connectTimeoutMillis = 10_000;
        public int readTimeoutMillis = 10_000;
        public int writeTimeoutMillis = 10_000;
        public Bundle extras;
        public Set<String> tagNames;
        public CookieJar2 cache;

        public ClientBuilder connectTimeout(long timeout, TimeUnit unit) {
            connectTimeoutMillis = toTimeoutMillis("timeout", timeout, unit);
            return this;
        }

        public ClientBuilder readTimeout(long timeout, TimeUnit unit) {
            readTimeoutMillis = toTimeoutMillis("timeout", timeout, unit);
            return this;
        }

        public ClientBuilder writeTimeout(long timeout, TimeUnit unit) {
            writeTimeoutMillis = toTimeoutMillis("timeout", timeout, unit);
            return this;
        }

        public ClientBuilder retryOnFailure(boolean retryOnFailure) {
            this.retryOnFailure = retryOnFailure;
            return this;
        }

        public ClientBuilder addInterceptor(Interceptor2 interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public ClientBuilder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public ClientBuilder setTagNames(Set<String> tagNames) {
            this.tagNames = tagNames;
            return this;
        }

        // Converts to whole milliseconds and rejects a negative timeout, a null unit, anything
        // over Integer.MAX_VALUE ms, and a positive timeout that truncates to zero. For example, 2
        // SECONDS gives 2000, while 500 MICROSECONDS gives 0 ms and throws "timeout too small."
        private static int toTimeoutMillis(String name, long timeout, TimeUnit unit) {
            if (timeout < 0) throw new IllegalArgumentException(name + " < 0");
            if (unit == null) throw new NullPointerException("unit == null");

            long millis = unit.toMillis(timeout);
            if (millis > Integer.MAX_VALUE) {
                throw new IllegalArgumentException(name + " too large.");
            }
            if (millis == 0 && timeout > 0) {
                throw new IllegalArgumentException(name + " too small.");
            }
            return (int) millis;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }

    public HttpClient2 getClient() {
        return client;
    }
}
