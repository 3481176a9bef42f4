/*
 * Builds ApiRequest objects through a fluent RequestBuilder. Setters collect the path, URL,
 * method, headers, query parameters, body and flags. build() first rewrites the builder's path and
 * then copies every field into a new request. During that rewrite, the header map fills {name}
 * placeholders in the path, the api name is taken from the unfilled path when none was set, and
 * the parameter list is appended as an encoded query string.
 */
package me.ele.android.network.request;

import android.net.Uri;
import android.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.network.Converter2;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.log.NetworkLogger;
import me.ele.android.network.util.StringUtils2;

public class ApiRequest extends Request2 {
    /**
     * This hook is checked at the top of each method. When AndroidInstantRuntime.support reports
     * the given id, the method's arguments go to ipc$dispatch and its result is returned instead
     * of running the local body.
     */
    private transient static IpChange $ipChange;
    /**
     * Only reached through RequestBuilder.build(), after prepareUrl has rewritten builder.path, so
     * the path copied here already has its placeholders filled and its query string appended.
     */
    protected ApiRequest(RequestBuilder builder) {
        super();
        this.url = builder.url;
        this.customHost = builder.customHost;
        // A builder whose method was never set yields a GET request.
        this.mMethodType = (builder.method == null) ? HttpMethod2.GET : builder.method;
        this.path = builder.path;
        this.body = builder.body;
        this.callbackOnUi = builder.callbackOnUi;
        this.headers = new Headers2.Builder().build();
        this.converter = builder.converter;
        this.api = builder.api;
        this.logEnabled = builder.logEnabled;
        this.useWua = builder.useWua;
        this.enablePaganini = builder.enablePaganini;
    }

    /**
     * Returns the URL exactly as given to setUrl, possibly null; prepareUrl rewrites only the path
     * and never touches this field.
     */
    public HttpUrl2 getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131243")) {
            return (HttpUrl2) ipChange.ipc$dispatch("131243", new Object[]{this});
        } else {
            return this.url;
        }
    }

    /**
     * A builder is not reusable. build() rewrites path in place, so a second build() appends the
     * same params again, e.g. "/a?q=1" becomes "/a?q=1&q=1".
     */
    public static class RequestBuilder {
        private transient static IpChange $ipChange;
        public String path;
        public HttpUrl2 url;
        public HttpMethod2 method;
        public String customHost;
        /**
         * Keys double as placeholder names: prepareUrl substitutes each non-empty value for
         * "{key}" in path. A later put with the same key overwrites the earlier value.
         */
        public final Map<String, String> headers = new HashMap<>();
        /**
         * Kept as a list rather than a map, so repeated keys are all sent and insertion order is
         * the order in the query string.
         */
        public final List<Pair<String, String>> params = new ArrayList<>();
        public RequestBody2 body;
        public Converter2<Response2, Object> converter;
        public boolean callbackOnUi = true; // callback on ui thread by default
        /**
         * Empty by default; if still blank, prepareUrl derives it from the path before the first
         * "?".
         */
        public String api = "";
        public boolean logEnabled;
        public boolean useWua;
        public boolean enablePaganini = true;

        public RequestBuilder(String path) {
            this.path = path;
        }

        public RequestBuilder setUrl(HttpUrl2 url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131356")) {
                return (RequestBuilder) ipChange.ipc$dispatch("131356", new Object[]{this, url});
            } else {
                this.url = url;
                return this;
            }
        }

        /**
         * set custom host
         */
        public RequestBuilder setCustomHost(String host) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131334")) {
                return (RequestBuilder) ipChange.ipc$dispatch("131334", new Object[]{this, host});
            } else {
                // Validation runs before the assignment, so if checkCustomHost throws, the
                // previous customHost stays in place.
                Request2.checkCustomHost(host);
                customHost = host;
                return this;
            }
        }

        public RequestBuilder setMethod(HttpMethod2 method) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131350")) {
                return (RequestBuilder) ipChange.ipc$dispatch("131350", new Object[]{this, method});
            } else {
                this.method = method;
                return this;
            }
        }

        public RequestBuilder putHeader(String header, String value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131260")) {
                return (RequestBuilder) ipChange.ipc$dispatch("131260", new Object[]{this, header, value});
            } else {
                headers.put(header, value);
                return this;
            }
        }

        public RequestBuilder putHeaders(Map<String, String> headers) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131270")) {
                return (RequestBuilder) ipChange.ipc$dispatch("131270", new Object[]{this, headers});
            } else {
                // HashMap.putAll throws NullPointerException on a null map, unlike addParams,
                // which ignores null.
                this.headers.putAll(headers);
                return this;
            }
        }

        public RequestBuilder addParam(String key, String value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131275")) {
                return (RequestBuilder) ipChange.ipc$dispatch("131275", new Object[]{this, key, value});
            } else {
                // No deduplication: adding ("q","1") twice yields "q=1&q=1" in the final path.
                params.add(new Pair<>(key, value));
                return this;
            }
        }

        public RequestBuilder addParamValue(String key, Object value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131283")) {
                return (RequestBuilder) ipChange.ipc$dispatch("131283", new Object[]{this, key, value});
            } else {
                // String.valueOf turns a null value into the text "null" and a number into its
                // decimal text, e.g. 5 becomes "5".
                return addParam(key, String.valueOf(value));
            }
        }

        public RequestBuilder addParams(Map<String, ?> params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131289")) {
                return (RequestBuilder) ipChange.ipc$dispatch("131289", new Object[]{this, params});
            } else {
                // A null map leaves the parameter list unchanged.
                if (params == null) {
                    return this;
                }
                // Pairs are added in the map's own key order, which for a HashMap is unspecified;
                // each value goes through String.valueOf, so null becomes "null".
                for (String key : params.keySet()) {
                    this.params.add(new Pair<>(key, String.valueOf(params.get(key))));
                }
                return this;
            }
        }

        public RequestBuilder setBody(RequestBody2 body) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131317")) {
                return (RequestBuilder) ipChange.ipc$dispatch("131317", new Object[]{this, body});
            } else {
                this.body = body;
                return this;
            }
        }

        public RequestBuilder setCallbackOnUi(boolean callbackOnUi) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131332")) {
                return (RequestBuilder) ipChange.ipc$dispatch("131332", new Object[]{this, callbackOnUi});
            } else {
                this.callbackOnUi = callbackOnUi;
                return this;
            }
        }

        public RequestBuilder setConverter(Converter2<Response2, Object> converter) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131352")) {
                return (RequestBuilder) ipChange.ipc$dispatch("131352", new Object[]{this, converter});
            } else {
                this.converter = converter;
                return this;
            }
        }

        public RequestBuilder setApi(String api) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131295")) {
                return (RequestBuilder) ipChange.ipc$dispatch("131295", new Object[]{this, api});
            } else {
                this.api = api;
                return this;
            }
        }

        public RequestBuilder setLogEnabled(boolean logEnabled) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131346")) {
                return (RequestBuilder) ipChange.ipc$dispatch("131346", new Object[]{this, logEnabled});
            } else {
                this.logEnabled = logEnabled;
                return this;
            }
        }

        public RequestBuilder setUseWua(boolean useWua) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131363")) {
                return (RequestBuilder) ipChange.ipc$dispatch("131363", new Object[]{this, useWua});
            } else {
                this.useWua = useWua;
                return this;
            }
        }

        public RequestBuilder setEnablePaganini(boolean enablePaganini) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131339")) {
                return (RequestBuilder) ipChange.ipc$dispatch("131339", new Object[]{this, enablePaganini});
            } else {
                this.enablePaganini = enablePaganini;
                return this;
            }
        }

        public ApiRequest build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131320")) {
                return (ApiRequest) ipChange.ipc$dispatch("131320", new Object[]{this});
            } else {
                // prepareUrl must run first, because the constructor copies path as it stands at
                // that moment.
                prepareUrl();
                return new ApiRequest(this);
            }
        }

        protected void prepareUrl() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131323")) {
                ipChange.ipc$dispatch("131323", new Object[]{this});
            } else {
                // Placeholders are filled from the header map, not from params. The filled result
                // is held locally, while api below is still derived from the raw this.path.
                String path = fillPathParams(this.path, headers);
                if (StringUtils2.isBlank(api)) {
                    try {
                        // Uses the unfilled template, so "/shop/{id}?v=2" gives api "/shop/{id}".
                        // A path of just "?" splits into an empty array and the index throws; the
                        // catch logs it and api stays blank.
                        api = this.path.contains("?") ? this.path.split("\\?")[0] : this.path;
                    } catch (Throwable e) {
                        NetworkLogger.error("API", e.toString());
                    }
                }
                // a dummy base lets Uri.Builder append the query; it is stripped again afterwards
                path = appendQueryParams("http://local.cn" + path, params);
                this.path = path.substring("http://local.cn".length());
            }
        }

        protected static String appendQueryParams(String url, List<Pair<String, String>> params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131310")) {
                return (String) ipChange.ipc$dispatch("131310", new Object[]{url, params});
            } else {
                // An empty list returns the input unchanged, so the caller's prefix strip still
                // works when no query is added.
                if (params.isEmpty()) return url;
                // buildUpon keeps any query already in the path, so new pairs follow it: "/a?x=1"
                // plus (y,2) becomes "/a?x=1&y=2".
                Uri.Builder builder = Uri.parse(url).buildUpon();
                for (int i = 0, size = params.size(); i < size; i++) {
                    Pair<String, String> param = params.get(i);
                    // appendQueryParameter encodes both key and value, so callers pass raw text.
                    // Characters such as "&" or "=" inside a value are escaped rather than
                    // splitting the pair.
                    builder.appendQueryParameter(param.first, param.second);
                }
                return builder.toString();
            }
        }

        protected static String fillPathParams(String url, final Map<String, String> params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "131300")) {
                return (String) ipChange.ipc$dispatch("131300", new Object[]{url, params});
            } else {
                // With no headers, the path is returned as is, including any unfilled
                // placeholders.
                if (params.isEmpty()) return url;
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    String val = params.get(key);
                    // Null or empty values are skipped, leaving "{key}" in the path. replace swaps
                    // every occurrence of the placeholder, and a key with no matching placeholder
                    // has no effect.
                    if (val != null && val.length() > 0) {
                        url = url.replace("{" + key + "}", HttpUrl2.encode(val, false));
                    }
                }
                return url;
            }
        }
    }

}
