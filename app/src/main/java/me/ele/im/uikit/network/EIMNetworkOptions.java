/*
 * Describes one HTTP request for an EIMHttpService and is built only through its Builder, since
 * the constructor is private. The builder collects method, URL, body, type, timeout and
 * multi-valued headers. createOptions then appends the common headers from the service provider's
 * EIMHeader and hands the builder's header map to the new options. The constructor turns a zero
 * timeout into the 3000 ms default, and getBody reads a null body as an empty string.
 */
package me.ele.im.uikit.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.im.uikit.EIMServiceProvider;

public class EIMNetworkOptions {

    public static final int DEFAULT_TIMEOUT_MS = 3000;
    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";

    /**
     * Source-only marker for the method argument; nothing checks that it is POST or GET.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface METHOD {
    }

    private String method;
    private String url;
    private Map<String, List<String>> headers;
    private String body;
    /**
     * The constructor overwrites this default with the builder's type, which stays null if setType
     * is never called.
     */
    private Type type = Type.text;
    private int timeout = DEFAULT_TIMEOUT_MS;

    private EIMNetworkOptions(@METHOD String method, String url, Map<String, List<String>> headers, String body, Type type, int timeout) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.type = type;
        // Only zero maps to the default; negative values are kept.
        this.timeout = (timeout == 0 ? DEFAULT_TIMEOUT_MS : timeout);
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body == null ? "" : body;
    }

    public Type getType() {
        return type;
    }

    public int getTimeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return "EIMNetworkOptions{url=" + url + ",method=" + method + ",headers=" + headers + ",timeout=" + timeout + ",type=" + type + "}";
    }

    public static class Builder {
        private String method;
        private String url;
        private Map<String, List<String>> headers = new HashMap<>();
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

        /**
         * Repeated keys accumulate values in call order, and null values are stored as list
         * entries.
         */
        public Builder putHeader(String key, String value) {
            List<String> values = headers.get(key);
            if (values == null) {
                values = new ArrayList<>();
            }
            values.add(value);
            headers.put(key, values);
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        /**
         * Matches enum names exactly and case-sensitively; null, JSON or any unknown string gives
         * text.
         */
        public Builder setType(String type) {
            if (Type.json.name().equals(type)) {
                this.type = Type.json;
            } else if (Type.jsonp.name().equals(type)) {
                this.type = Type.jsonp;
            } else if (Type.base64.name().equals(type)) {
                this.type = Type.base64;
            } else if (Type.arraybuffer.name().equals(type)) {
                this.type = Type.arraybuffer;
            } else if (Type.form.name().equals(type)) {
                this.type = Type.form;
            } else {
                this.type = Type.text;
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

        /**
         * Common headers go after the caller's, so a key set by both ends with two values, the
         * caller's first. The options share the builder's map, so calling this twice appends the
         * common headers again to both.
         */
        public EIMNetworkOptions createOptions() {
            EIMHeader header = EIMServiceProvider.getInstance().getBizParamsProvider().getCommonHttpHeader();
            if (header != null) {
                HashMap<String, String> stringHashMap = header.buildHeaderResult();
                if (stringHashMap != null) {
                    for (Map.Entry<String, String> entry : stringHashMap.entrySet()) {
                        putHeader(entry.getKey(), entry.getValue());
                    }
                }
            }
            return new EIMNetworkOptions(method, url, headers, body, type, timeout);
        }
    }


    public enum Type {
        json, text, jsonp, base64, arraybuffer, form
    }
}
