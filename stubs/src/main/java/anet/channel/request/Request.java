/*
 * Stand-in for the maker's network client SDK's network-layer Request: the request the interceptors see and may rebuild.
 */
package anet.channel.request;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import anet.channel.util.HttpUrl;

public class Request {

    private final HttpUrl url;
    private final String method;
    private final Map<String, String> headers;
    private final BodyEntry body;
    private final String bizId;
    private final String seq;
    private final int connectTimeout;
    private final int readTimeout;

    private Request(Builder b) {
        url = b.url;
        method = b.method;
        headers = b.headers;
        body = b.body;
        bizId = b.bizId;
        seq = b.seq;
        connectTimeout = b.connectTimeout;
        readTimeout = b.readTimeout;
    }

    public HttpUrl getHttpUrl() {
        return url;
    }

    public String getUrlString() {
        return url == null ? null : url.urlString();
    }

    public URI getURI() {
        try {
            return url == null ? null : new URI(url.urlString());
        } catch (Exception e) {
            return null;
        }
    }

    public String getHost() {
        return url == null ? null : url.host();
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    public BodyEntry getBodyEntry() {
        return body;
    }

    public byte[] getBodyBytes() {
        if (body == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            body.writeTo(out);
        } catch (Exception e) {
            return null;
        }
        return out.toByteArray();
    }

    public String getBizId() {
        return bizId;
    }

    public String getSeq() {
        return seq;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public Builder newBuilder() {
        Builder b = new Builder();
        b.url = url;
        b.method = method;
        b.headers = new HashMap<>(headers);
        b.body = body;
        b.bizId = bizId;
        b.seq = seq;
        b.connectTimeout = connectTimeout;
        b.readTimeout = readTimeout;
        return b;
    }

    public static class Builder {
        HttpUrl url;
        String method = "GET";
        Map<String, String> headers = new HashMap<>();
        BodyEntry body;
        String bizId;
        String seq;
        int connectTimeout = 10000;
        int readTimeout = 10000;

        public Builder setUrl(HttpUrl url) {
            this.url = url;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = HttpUrl.parse(url);
            return this;
        }

        public Builder setMethod(String method) {
            if (method != null) {
                this.method = method;
            }
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers == null ? new HashMap<>() : new HashMap<>(headers);
            return this;
        }

        public Builder addHeader(String name, String value) {
            if (name != null && value != null) {
                headers.put(name, value);
            }
            return this;
        }

        public Builder setBody(BodyEntry body) {
            this.body = body;
            return this;
        }

        public Builder setBizId(String bizId) {
            this.bizId = bizId;
            return this;
        }

        public Builder setSeq(String seq) {
            this.seq = seq;
            return this;
        }

        public Builder setConnectTimeout(int millis) {
            this.connectTimeout = millis;
            return this;
        }

        public Builder setReadTimeout(int millis) {
            this.readTimeout = millis;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
