/*
 * Configures an HTTP client through the nested builder, which collects timeouts with their units,
 * protocols, hostnames, interceptors, a cookie jar, extras and redirect flags. The
 * HttpClient(builder) constructor copies the timeouts, units, interceptors, protocols, hostnames
 * and cookie jar from a builder; extras and the redirect flags stay on the builder. toBuilder goes
 * the other way through the builder's copying constructor. build() does not call the constructor
 * itself but hands the builder to a FeatureGate factory chosen by whether the gate is enabled.
 */
package com.lorradex.http8;

import android.os.Bundle;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.feature2.FeatureGate;
import com.lorradex.httpwrap.CookieJar2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@VersionInfo(value = {0, 1, 238, 29})
public class HttpClient extends BaseConfig implements Cloneable
{
    // Lists HTTP/2 ahead of HTTP/1.1, and is what the builder's String constructor assigns as its
    // protocols.
    public static final List<Protocol2> DEFAULT_PROTOCOLS = com.lorradex.util.Lists.asList(new Protocol2[]{Protocol2.HTTP_2, Protocol2.HTTP_1_1});


    // 构造器
    public HttpClient()
    {
        // Goes through a fresh default builder, so each timeout is 10000 ms, protocols, hostnames
        // and cookie jar are null, and interceptors is an empty list.
        this(new HttpClientBuilder());
    }


    public List<Protocol2> protocols;
    /**
     * Used for clients' hostnames.
     */
    public Set<String>     hostnames;

    public List<Interceptor2> interceptors;

    public CookieJar2 cookieJar;
    // Each timeout value means nothing without its matching TimeUnit field; the pair is stored as
    // given with no conversion.
    public long        connectTimeout;
    public long        readTimeout;
    public long        writeTimeout;
    public TimeUnit    connectTimeUnit;
    public TimeUnit    readTimeUnit;
    public TimeUnit    writeTimeUnit;

    // Returns a new builder on each call; the builder holds the same protocols and hostnames
    // objects as this client, not copies.
    public HttpClientBuilder toBuilder()
    {
        return new HttpClientBuilder(this);
    }

    public HttpClient(HttpClientBuilder builder)
    {
        // Assign
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.connectTimeUnit = builder.connectTimeUnit;
        this.readTimeUnit = builder.readTimeUnit;
        this.writeTimeUnit = builder.writeTimeUnit;

        // This is the builder's own list object, so interceptors added to that builder after
        // construction are also seen by this client.
        this.interceptors = builder.interceptors;
        this.protocols = builder.protocols;

        this.hostnames = builder.hostnames;

        this.cookieJar = builder.cookieJar;

    }

    @VersionInfo(value = {0, 1, 238, 960})
    public static final class HttpClientBuilder
    {
        // Stays null unless set by protocols(), the String constructor or the copying constructor.
        public List<Protocol2>     protocols;
        public Set<String>         hostnames;
        public final    List<Interceptor2>  interceptors = new ArrayList<>();
        public CookieJar2 cookieJar;
        // Kept on the builder only; the HttpClient constructor does not read extras or the two
        // redirect flags.
        public Bundle extras;
        public boolean followRedirects = true;
        public boolean followSslRedirects = true;
        // 10000 with MILLISECONDS is ten seconds; the same default applies to the read and write
        // timeouts.
        public long connectTimeout = 10000;
        public TimeUnit connectTimeUnit = TimeUnit.MILLISECONDS;

        public long readTimeout = 10000;
        public TimeUnit readTimeUnit = TimeUnit.MILLISECONDS;

        public long writeTimeout = 10000;
        public TimeUnit writeTimeUnit = TimeUnit.MILLISECONDS;


        // 构造器
        public HttpClientBuilder()
        {
        }

        // Starts from the default protocols; the argument is not used
        public HttpClientBuilder(String name)
        {
            protocols = DEFAULT_PROTOCOLS;
        }

        // Copies the settings of an existing client, except interceptors and cookie jar
        public HttpClientBuilder(HttpClient httpClient)
        {
            this.connectTimeout = httpClient.connectTimeout;
            this.connectTimeUnit = httpClient.connectTimeUnit;
            this.readTimeout = httpClient.readTimeout;
            this.readTimeUnit = httpClient.readTimeUnit;
            this.writeTimeout = httpClient.writeTimeout;
            this.writeTimeUnit = httpClient.writeTimeUnit;
            this.protocols = httpClient.protocols;
            this.hostnames = httpClient.hostnames;
        }

        // Stores the count and unit separately, so connectTimeout(5, TimeUnit.SECONDS) keeps 5 and
        // SECONDS rather than 5000 milliseconds, and no range check is made.
        public HttpClientBuilder connectTimeout(long timeout, TimeUnit connectTimeUnit)
        {
            this.connectTimeout = timeout;

            this.connectTimeUnit = connectTimeUnit;

            return HttpClientBuilder.this;
        }

        public HttpClientBuilder readTimeout(long timeout, TimeUnit readTimeUnit)
        {
            this.readTimeout = timeout;
            this.readTimeUnit = readTimeUnit;

            return HttpClientBuilder.this;
        }

        public HttpClientBuilder writeTimeout(long timeout, TimeUnit writeTimeUnit)
        {
            this.writeTimeout = timeout;
            this.writeTimeUnit = writeTimeUnit;

            return HttpClientBuilder.this;
        }

        public HttpClientBuilder cookieJar(CookieJar2 cookieJar)
        {
            this.cookieJar = cookieJar;

            return HttpClientBuilder.this;
        }

        public HttpClientBuilder addInterceptor(Interceptor2 interceptor)
        {
            interceptors.add(interceptor);

            return HttpClientBuilder.this;
        }

        public HttpClientBuilder hostnames(Set<String> hostnames)
        {
            this.hostnames = hostnames;

            return HttpClientBuilder.this;
        }

        public HttpClientBuilder protocols(List<Protocol2> protocols)
        {
            // Copy the given protocols so they can be checked and changed.
            List<Protocol2> protocolsList = new ArrayList(protocols);

            // HTTP/1.1 is required, HTTP/1.0 and null entries are rejected.
            if (!protocolsList.contains(Protocol2.HTTP_1_1))
            {
                throw new IllegalArgumentException("protocols doesn't contain http/1.1: " + protocolsList);
            }
            else if (protocolsList.contains(Protocol2.HTTP_1_0))
            {
                throw new IllegalArgumentException("protocols must not contain http/1.0: " + protocolsList);
            }
            else if (protocolsList.contains((Object) null))
            {
                throw new IllegalArgumentException("protocols must not contain null");
            }
            else
            {
                // Remove the 'SPDY 3' connection protocol from the list of protocols.
                protocolsList.remove(Protocol2.SPDY_3);

                // Wraps the private copy, so later changes to the caller's list do not reach the
                // builder, and the stored list cannot be modified through this reference.
                this.protocols = Collections.unmodifiableList(protocolsList);

                return HttpClientBuilder.this;
            }
        }

        public HttpClientBuilder extras(Bundle extras)
        {
            this.extras = extras;

            return HttpClientBuilder.this;
        }

        public HttpClient build()
        {
            // Passes the builder itself to one of two FeatureGate factories, picked by the gate
            // singleton's isEnabled(); which HttpClient comes back is decided by that factory.
            if(FeatureGate.getInstance().isEnabled())
                return FeatureGate.createLogger(HttpClientBuilder.this);
            else
                return FeatureGate.createTracker(HttpClientBuilder.this);
        }
    }

    public Call2 newCall(Request2 request)
    {
        return null;
    }

    public Dispatcher2 cache()
    {
        return null;
    }
}
