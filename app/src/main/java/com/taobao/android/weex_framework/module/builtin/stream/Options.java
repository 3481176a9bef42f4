/*
 * Holds the normalized settings of one stream request (method, url, headers, body, response type,
 * timeout), built through the nested Builder and read back through getters by the stream module.
 * Builder setters return the same builder so calls chain. createOptions passes the builder's
 * current values, including its header map itself, to the private constructor, which applies the
 * 3000 ms default for a zero timeout.
 */
package com.taobao.android.weex_framework.module.builtin.stream;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class Options {
    private static transient IpChange $ipChange;

    /**
     * Selects how the response text is treated: the stream module parses json and jsonp, and
     * returns text as is.
     */
    public enum Type {
        json, text, jsonp
    }

    private String method;

    private String url;

    private Map<String, String> headers;

    private String body;

    /**
     * Both initializers are overwritten by the only constructor. type takes the builder's value,
     * which is null if no setType was called, and a zero timeout becomes 3000.
     */
    private Type type = Type.text;

    private int timeout = 3000;

    static {
        ReportUtil.addClassCallTime(617529634);
    }

    private Options(String method, String url, Map<String, String> headers, String body, Type type, int timeout) {
        this.method = method;
        this.url = url;
        // Stores the builder's map reference, so headers later put through the same builder also
        // appear here.
        this.headers = headers;
        this.body = body;
        this.type = type;
        // Only exactly 0 maps to 3000 ms; any other value, including a negative one, is kept, e.g.
        // 500 stays 500.
        this.timeout = timeout==0? 3000:timeout;
    }

    public String getMethod() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97337")) {
            return (String) change.ipc$dispatch("97337", new Object[]{this});
        }
        return method;
    }

    public String getUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97340")) {
            return (String) change.ipc$dispatch("97340", new Object[]{this});
        }
        return url;
    }

    /**
     * Returns the stored map itself, so a caller's changes to it affect this Options.
     */
    @SuppressWarnings("unchecked")
    public Map<String, String> getHeaders() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97335")) {
            return (Map<String, String>) change.ipc$dispatch("97335", new Object[]{this});
        }
        return headers;
    }

    public String getBody() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97332")) {
            return (String) change.ipc$dispatch("97332", new Object[]{this});
        }
        return body;
    }

    public Type getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97339")) {
            return (Type) change.ipc$dispatch("97339", new Object[]{this});
        }
        return type;
    }

    public int getTimeout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97338")) {
            return (Integer) change.ipc$dispatch("97338", new Object[]{this});
        }
        return this.timeout;
    }


    /**
     * Starts with an empty HashMap of headers, a null method, url, body and type, and a timeout of
     * 0.
     */
    public static class Builder {
        private static transient IpChange $ipChange;

        private String method;

        private String url;

        private Map<String, String> headers;

        private String body;

        private Type type;

        private int timeout;

        static {
            ReportUtil.addClassCallTime(-868526599);
        }

        public Builder() {
            this.headers = new HashMap<>();
        }

        public Builder setMethod(String method) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "97299")) {
                return (Builder) change.ipc$dispatch("97299", new Object[]{this, method});
            }
            this.method = method;
            return this;
        }

        public Builder setUrl(String url) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "97313")) {
                return (Builder) change.ipc$dispatch("97313", new Object[]{this, url});
            }
            this.url = url;
            return this;
        }

        public Builder putHeader(String key, String value) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "97290")) {
                return (Builder) change.ipc$dispatch("97290", new Object[]{this, key, value});
            }
            // A repeated key replaces the earlier value, since headers is a HashMap.
            this.headers.put(key, value);
            return this;
        }

        public Builder setBody(String body) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "97293")) {
                return (Builder) change.ipc$dispatch("97293", new Object[]{this, body});
            }
            this.body = body;
            return this;
        }

        public Builder setType(String type) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "97306")) {
                return (Builder) change.ipc$dispatch("97306", new Object[]{this, type});
            }
            // Matching is exact and case-sensitive: "json" and "jsonp" select those types, while
            // null, "JSON" or any other string selects text.
            if(Type.json.name().equals(type)){
                this.type = Type.json;
            }else if(Type.jsonp.name().equals(type)){
                this.type = Type.jsonp;
            }else{
                this.type = Type.text;
            }

            return this;
        }

        public Builder setType(Type type) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "97310")) {
                return (Builder) change.ipc$dispatch("97310", new Object[]{this, type});
            }
            // Unlike the String overload, this stores a null argument as null.
            this.type = type;
            return this;
        }

        public Builder setTimeout(int timeout) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "97302")) {
                return (Builder) change.ipc$dispatch("97302", new Object[]{this, timeout});
            }
            this.timeout = timeout;
            return this;
        }

        /**
         * Can be called more than once; each Options built this way shares this builder's header
         * map.
         */
        public Options createOptions() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "97287")) {
                return (Options) change.ipc$dispatch("97287", new Object[]{this});
            }
            return new Options(
                    this.method,
                    this.url,
                    this.headers,
                    this.body,
                    this.type,
                    this.timeout
            );
        }
    }
}
