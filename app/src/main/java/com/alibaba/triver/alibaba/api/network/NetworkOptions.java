package com.alibaba.triver.alibaba.api.network;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request that a mini app asks for: method, url, headers, body, how the answer is to be
 * read (Type) and the timeout in milliseconds.
 */
public class NetworkOptions {

    /** How the answer body is handed to the app. */
    public enum Type {
        json, text, jsonp, base64, arraybuffer
    }

    private final String method;
    private final String url;
    private final Map<String, String> headers;
    private final String body;
    private final Type type;
    private final int timeout;

    private NetworkOptions(Builder builder) {
        this.method = builder.method == null ? "GET" : builder.method;
        this.url = builder.url;
        this.headers = new HashMap<>(builder.headers);
        this.body = builder.body;
        this.type = builder.type == null ? Type.text : builder.type;
        this.timeout = builder.timeout;
    }

    public Type getType() { return type; }

    public String getBody() { return body; }

    public String getUrl() { return url; }

    public Map<String, String> getHeaders() { return headers; }

    public String getMethod() { return method; }

    public int getTimeout() { return timeout; }

    public static class Builder {
        private String method;
        private String url;
        private final Map<String, String> headers = new HashMap<>();
        private String body;
        private Type type;
        private int timeout;

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** A repeated name keeps the last value. */
        public Builder putHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        /** By the type's name; null or an unknown name reads the answer as text. */
        public Builder setType(String type) {
            this.type = Type.text;
            for (Type value : Type.values()) {
                if (value.name().equals(type)) {
                    this.type = value;
                }
            }
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public NetworkOptions createOptions() {
            return new NetworkOptions(this);
        }
    }
}
