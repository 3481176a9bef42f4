/*
 * Stand-in for the maker's network client SDK's network-layer Request: the HTTP request an API call
 * becomes (url, method, headers, body, timeouts). Before-actions may change its headers or replace it
 * with a rebuilt copy.
 */
package mtopsdk.network.domain;

import java.util.HashMap;
import java.util.Map;

public class Request {

    public final String url;
    public final String method;
    public final Map<String, String> headers;
    public final byte[] body;
    public final int connectTimeoutMills;
    public final int readTimeoutMills;
    public final boolean supportZstd;
    public final boolean upstreamCompress;

    private Request(Builder b) {
        this.url = b.url;
        this.method = b.method;
        this.headers = b.headers;
        this.body = b.body;
        this.connectTimeoutMills = b.connectTimeoutMills;
        this.readTimeoutMills = b.readTimeoutMills;
        this.supportZstd = b.supportZstd;
        this.upstreamCompress = b.upstreamCompress;
    }

    public String header(String name) {
        return headers.get(name);
    }

    public void setHeader(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        String url;
        String method = "GET";
        Map<String, String> headers = new HashMap<>();
        byte[] body;
        int connectTimeoutMills = 15000;
        int readTimeoutMills = 15000;
        boolean supportZstd;
        boolean upstreamCompress;

        public Builder() {
        }

        Builder(Request r) {
            url = r.url;
            method = r.method;
            headers = new HashMap<>(r.headers);
            body = r.body;
            connectTimeoutMills = r.connectTimeoutMills;
            readTimeoutMills = r.readTimeoutMills;
            supportZstd = r.supportZstd;
            upstreamCompress = r.upstreamCompress;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method, byte[] body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers == null ? new HashMap<>() : new HashMap<>(headers);
            return this;
        }

        public Builder connectTimeout(int millis) {
            this.connectTimeoutMills = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            this.readTimeoutMills = millis;
            return this;
        }

        public Builder supportZstd(boolean supportZstd) {
            this.supportZstd = supportZstd;
            return this;
        }

        public Builder upstreamCompress(boolean upstreamCompress) {
            this.upstreamCompress = upstreamCompress;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
