/*
 * Holds the settings of one HTTP call: method, URL, headers, a JSON body string, files to upload,
 * response type and timeout. The constructor is private, so requests are made only through
 * HttpRequestBuilder, whose setters return the builder so that calls chain. build passes the
 * builder's header and file maps to the request by reference, so additions made on the builder
 * after build also show up in that request. The request itself exposes only getters, and its
 * constructor swaps a zero timeout for a default.
 */
package me.ele.eleweex.js.http;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;

public class HttpRequest2 {
    /**
     * Each method first asks AndroidInstantRuntime whether this hook supports the method's id; if
     * it does, the arguments go to the hook and its result is returned instead of running the
     * body.
     */
    private static transient IpChange $ipChange;
    private String body;
    private Map<String, File> files;
    private Map<String, String> headers;
    private String method;
    private ResponseType responseType;
    private int timeout;
    private String url;

    public static class HttpRequestBuilder {
        private static transient IpChange $ipChange;
        private String body;
        /**
         * The maps start empty rather than null, so getHeaders and getFiles on a built request can
         * be iterated without a null check, as WeexNetworkAdapter does.
         */
        private Map<String, File> files = new HashMap<>();
        private Map<String, String> headers = new HashMap<>();
        private String method;
        private ResponseType responseType;
        private int timeout;
        private String url;

        public HttpRequestBuilder setMethod(String method) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181037")) {
                return (HttpRequestBuilder) ipChange.ipc$dispatch("181037", new Object[]{this, method});
            }
            this.method = method;
            return this;
        }

        public HttpRequestBuilder setUrl(String url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181082")) {
                return (HttpRequestBuilder) ipChange.ipc$dispatch("181082", new Object[]{this, url});
            }
            this.url = url;
            return this;
        }

        public HttpRequestBuilder addHeader(String key, String value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181026")) {
                return (HttpRequestBuilder) ipChange.ipc$dispatch("181026", new Object[]{this, key, value});
            }
            // Adding the same key twice keeps only the last value.
            this.headers.put(key, value);
            return this;
        }

        public HttpRequestBuilder setBody(String body) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181032")) {
                return (HttpRequestBuilder) ipChange.ipc$dispatch("181032", new Object[]{this, body});
            }
            this.body = body;
            return this;
        }

        public HttpRequestBuilder addFile(String key, String filePath) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181013")) {
                return (HttpRequestBuilder) ipChange.ipc$dispatch("181013", new Object[]{this, key, filePath});
            }
            // A blank key or path, or a path with no existing file, is silently ignored; a later
            // file under the same key replaces the earlier one.
            if (StringUtils2.isNotEmpty(key) && StringUtils2.isNotEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    this.files.put(key, file);
                }
            }
            return this;
        }

        public HttpRequestBuilder setResponseTypeName(String responseType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181055")) {
                return (HttpRequestBuilder) ipChange.ipc$dispatch("181055", new Object[]{this, responseType});
            }
            // This is an exact, case-sensitive match against the enum names: "json" and "jsonp"
            // map to their constants, while "JSON", null or anything else becomes text.
            if (ResponseType.json.name().equals(responseType)) {
                this.responseType = ResponseType.json;
            } else if (ResponseType.jsonp.name().equals(responseType)) {
                this.responseType = ResponseType.jsonp;
            } else {
                this.responseType = ResponseType.text;
            }
            return this;
        }

        public HttpRequestBuilder setResponseType(ResponseType responseType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181069")) {
                return (HttpRequestBuilder) ipChange.ipc$dispatch("181069", new Object[]{this, responseType});
            }
            // Unlike setResponseTypeName, this accepts null and leaves the type unset.
            this.responseType = responseType;
            return this;
        }

        public HttpRequestBuilder setTimeout(int timeout) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181042")) {
                return (HttpRequestBuilder) ipChange.ipc$dispatch("181042", new Object[]{this, timeout});
            }
            // There is no range check here; the constructor turns zero into a default, and
            // negative values are stored as given.
            this.timeout = timeout;
            return this;
        }

        public HttpRequest2 build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "181003")) {
                return (HttpRequest2) ipChange.ipc$dispatch("181003", new Object[]{this});
            }
            // The header and file maps are handed over, not copied.
            return new HttpRequest2(this.method, this.url, this.headers, this.body, this.responseType, this.timeout, this.files);
        }
    }

    /**
     * The constant names are lowercase so that they equal the strings setResponseTypeName compares
     * against.
     */
    public enum ResponseType {
        json,
        text,
        jsonp
    }

    private HttpRequest2(String method, String url, Map<String, String> headers, String body, ResponseType responseType, int timeout, Map<String, File> files) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.responseType = responseType;
        // 0, which is also the value of a timeout that was never set, becomes 150000; any other
        // value, negatives included, is kept.
        this.timeout = timeout == 0 ? 150000 : timeout;
        this.files = files;
    }

    public String getMethod() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "180962")) {
            return (String) ipChange.ipc$dispatch("180962", new Object[]{this});
        }
        return this.method;
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "180975")) {
            return (String) ipChange.ipc$dispatch("180975", new Object[]{this});
        }
        return this.url;
    }

    public Map<String, String> getHeaders() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "180954")) {
            return (Map) ipChange.ipc$dispatch("180954", new Object[]{this});
        }
        // This returns the live map, so changes made by callers affect this request.
        return this.headers;
    }

    public String getBody() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "180944")) {
            return (String) ipChange.ipc$dispatch("180944", new Object[]{this});
        }
        return this.body;
    }

    public ResponseType getResponseType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "180971")) {
            return (ResponseType) ipChange.ipc$dispatch("180971", new Object[]{this});
        }
        return this.responseType;
    }

    public int getTimeout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "180964")) {
            return (Integer) ipChange.ipc$dispatch("180964", new Object[]{this});
        }
        return this.timeout;
    }

    public Map<String, File> getFiles() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "180947")) {
            return (Map) ipChange.ipc$dispatch("180947", new Object[]{this});
        }
        return this.files;
    }
}
