// Stand-in for the ad SDK's renamed HTTP client (one- and two-letter names), carried by OkHttp 3: a request.
package com.lorradex.yht;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class sa {
    public final Request request;

    public sa(Request request) {
        this.request = request;
    }

    public HttpUrl yb() {
        return request.url();
    }

    public String ne() {
        return request.method();
    }

    public Headers v() {
        return new Headers(request.headers());
    }

    /** The tag given to the builder; the request itself when none was. */
    public Object tn() {
        return request.tag();
    }

    public yb sb() {
        return new yb(request.newBuilder());
    }

    @Override
    public String toString() {
        return request.toString();
    }

    public static class yb {
        final Request.Builder builder;

        public yb() {
            this(new Request.Builder());
        }

        yb(Request.Builder builder) {
            this.builder = builder;
        }

        public yb yb(Object tag) {
            builder.tag(tag);
            return this;
        }

        /** Keeps the caller's identifier of the request, read back with {@code request.tag(String.class)}. */
        public yb v(String identifier) {
            builder.tag(String.class, identifier);
            return this;
        }

        /** @throws IllegalArgumentException when the URL is not http or https. */
        public yb yb(String url) {
            builder.url(url);
            return this;
        }

        public yb yb(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public yb yb(String method, qa body) {
            builder.method(method, body == null ? null : body.body);
            return this;
        }

        /** POST with this body. */
        public yb yb(qa body) {
            builder.post(body.body);
            return this;
        }

        /** The connection spec the request asks for. */
        public yb yb(hu spec) {
            builder.tag(hu.class, spec);
            return this;
        }

        public sa yb() {
            return new sa(builder.build());
        }
    }
}
