/*
 * Describes an HTTP request through abstract accessors, with a nested Builder that gathers URL,
 * method, headers, body, tag, identifier and ConnectionSpec. build() returns an anonymous Request2
 * whose accessors read the builder's fields directly, so changing the builder after build()
 * changes what that request reports. newBuilder feeds a request's values back into a new Builder
 * so an altered request can be built from an existing one.
 */
package com.lorradex.http8;

import com.lorradex.meta.VersionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@VersionInfo(value = {0, 1, 238, 101})
public abstract class Request2 {


    public abstract ConnectionSpec call();


    public abstract AdDislikeImpl url();

    // Gives null when url() is null, otherwise the URL object's toString().
    public String urlString() {
        AdDislikeImpl url = url();

        if (url == null) {
            return null;
        } else {
            return url.toString();
        }
    }

    public abstract String method();

    public abstract Map<String, List<String>> headers();


    public abstract Object tag();


    // Not carried by Builder, so a freshly built request has a null cache until setCache is
    // called.
    public HttpClient cache;

    public void setCache(HttpClient cache) {
        this.cache = cache;
    }

    @VersionInfo(value = {0, 1, 238, 239})
    public static class Builder {


        public AdDislikeImpl url;
        public String method;
        public String identifier;
        public Headers2.Builder headersBuilder;
        public Map<String, List<String>> headers;

        public Object tag;
        public RequestBody2 body;
        public ConnectionSpec call;

        public Builder setCall(ConnectionSpec call) {
            this.call = call;
            return this;
        }

        // Only this constructor creates a new headers map and headersBuilder; addHeader relies on
        // headers being non-null.
        public Builder() {
            headers = new HashMap<String, List<String>>();
            headersBuilder = new Headers2.Builder();
        }

        // headers is taken by reference, not copied, so addHeader on this builder also changes the
        // map that a built source request returns from headers().
        public Builder(Request2 request2) {
            url = request2.url();
            method = request2.method();
            identifier = request2.identifier();
            headers = request2.headers();
            tag = request2.tag();
            body = request2.body();
            call = request2.call();
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        /**
         * Sets the URL target of this request.
         *
         * @throws IllegalArgumentException if {@code url} cannot be parsed.
         */
        public Builder setUrlString(String url) {

            if (url == null) throw new NullPointerException("url == null");

            // Silently replace web socket URLs with HTTP URLs.
            if (url.regionMatches(true, 0, "ws:", 0, 3)) {
                url = "http:" + url.substring(3);
            } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
                url = "https:" + url.substring(4);
            }

            // A null parse result is turned into IllegalArgumentException, so setUrl is only
            // reached with a non-null value from this path.
            AdDislikeImpl parsed = AdDislikeImpl.parse(url);
            if (parsed == null) throw new IllegalArgumentException("unexpected url: " + url);
            return setUrl(parsed);
        }

        /**
         * Sets the URL target of this request.
         */
        public Builder setUrl(AdDislikeImpl url) {

            this.url = url;
            return this;
        }

        // A null Headers2 keeps the current map; otherwise headers.toMap() replaces it whole,
        // dropping headers added earlier.
        public Builder setHeaders(Headers2 headers) {
            if (headers != null) {
                this.headers = headers.toMap();
            }
            return this;
        }


        public Builder header(String name, String value) {
            return addHeader(name, value);
        }

        /**
         * Adds a header with {@code name} and {@code value}.
         */
        public Builder addHeader(String name, String value) {

            // Values for one name accumulate in a list: adding Accept with "a" then "b" gives
            // ["a", "b"] rather than overwriting.
            if (!headers.containsKey(name)) {
                headers.put(name, new ArrayList<String>());
            }
            headers.get(name).add(value);
            return this;
        }


        public Builder get() {
            return setMethod("GET", null);
        }

        // Method and body are always set together; get() passes a null body, post() passes the
        // caller's.
        public Builder setMethod(String method, RequestBody2 body) {

            this.method = method;
            this.body = body;

            return this;
        }


        public Builder post(RequestBody2 body) {
            return setMethod("POST", body);
        }



        public Request2 build() {

            return new Request2() {


                @Override
                public ConnectionSpec call() {
                    return call;
                }

                @Override
                public AdDislikeImpl url() {
                    return url;
                }

                @Override
                public String method() {
                    return method;
                }

                @Override
                public String identifier() {
                    return identifier;
                }

                @Override
                public Map<String, List<String>> headers() {
                    return headers;
                }

                @Override
                public RequestBody2 body() {
                    return body;
                }

                @Override
                public Object tag() {
                    return tag;
                }

                @Override
                public String toString() {
                    return "";
                }
            };
        }
    }

    // Base versions return null; the request made by build() overrides both to return the
    // builder's identifier and body.
    public String identifier() {
        return null;
    }

    public RequestBody2 body() {
        return null;
    }

    public Builder newBuilder() {

        return new Builder(this);
    }


}
