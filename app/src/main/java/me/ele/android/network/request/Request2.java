/*
 * Builds HTTP request objects through a fluent Builder that collects a URL, method, body,
 * converter, flags, path placeholders and query pairs, then turns the raw path into a final
 * relative path with query string. Calling build runs resolve first, which fills placeholders,
 * derives the api name and appends queries, and only then copies the builder's state into a new
 * Request2. Every public method first asks AndroidInstantRuntime whether its id is supported and,
 * if so, returns whatever change.ipc$dispatch produces for the receiver and arguments instead of
 * running its own body.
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

import me.ele.android.network.Converter2;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.log.Logger2;
import me.ele.android.network.util.StringUtils2;

public class Request2 extends me.ele.android.network.http.Request2 {
    private static transient IpChange $ipChange;

    /**
     * Copies the resolved builder state into the inherited fields; a null method falls back to
     * GET, and headers always start as an empty Headers2 because the builder has no way to set
     * any.
     */
    protected Request2(Builder builder) {
        this.url = builder.url;
        this.customHost = builder.customHost;
        this.mMethodType = builder.method != null ? builder.method : HttpMethod2.GET;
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
     * Returns the URL passed to the builder, which stays null if url was never called.
     */
    public HttpUrl2 getUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166403")) {
            return (HttpUrl2) change.ipc$dispatch("166403", new Object[]{this});
        }
        return this.url;
    }

    /**
     * Defaults are callbackOnUi true, enablePaganini true and api empty, so an api left unset is
     * later derived from the path in resolve.
     */
    public static class Builder {
        private static transient IpChange $ipChange;
        public HttpUrl2 url;
        public String customHost;
        public HttpMethod2 method;
        public RequestBody2 body;
        public Converter2<Response2, Object> converter;
        public boolean logEnabled;
        public boolean useWua;
        /**
         * Keyed by placeholder name, so adding the same key twice keeps only the last value.
         */
        public final Map<String, String> pathParams = new HashMap<>();
        /**
         * A list rather than a map, so repeated keys and insertion order are kept and each pair
         * becomes its own query parameter.
         */
        public final List<Pair<String, String>> queryParams = new ArrayList<>();
        public boolean callbackOnUi = true;
        public String api = "";
        public boolean enablePaganini = true;
        public String path;

        public Builder(String path) {
            this.path = path;
        }

        public Builder url(HttpUrl2 url) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "166556")) {
                return (Builder) change.ipc$dispatch("166556", new Object[]{this, url});
            }
            this.url = url;
            return this;
        }

        public Builder customHost(String customHost) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "166507")) {
                return (Builder) change.ipc$dispatch("166507", new Object[]{this, customHost});
            }
            // Validation runs before assignment, so if checkCustomHost throws, the previous
            // customHost is kept.
            me.ele.android.network.http.Request2.checkCustomHost(customHost);
            this.customHost = customHost;
            return this;
        }

        public Builder method(HttpMethod2 method) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "166544")) {
                return (Builder) change.ipc$dispatch("166544", new Object[]{this, method});
            }
            this.method = method;
            return this;
        }

        public Builder addPathParam(String key, String value) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "166421")) {
                return (Builder) change.ipc$dispatch("166421", new Object[]{this, key, value});
            }
            pathParams.put(key, value);
            return this;
        }

        public Builder addPathParams(Map<String, String> map) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "166424")) {
                return (Builder) change.ipc$dispatch("166424", new Object[]{this, map});
            }
            // Entries overwrite existing placeholder values with the same key.
            pathParams.putAll(map);
            return this;
        }

        public Builder addQuery(String key, String value) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "166431")) {
                return (Builder) change.ipc$dispatch("166431", new Object[]{this, key, value});
            }
            queryParams.add(new Pair<>(key, value));
            return this;
        }

        public Builder addQueryValue(String key, Object value) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "166443")) {
                return (Builder) change.ipc$dispatch("166443", new Object[]{this, key, value});
            }
            // String.valueOf turns a null value into the text "null" rather than skipping it.
            return addQuery(key, String.valueOf(value));
        }

        public Builder addQueries(Map<String, ?> map) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "166450")) {
                return (Builder) change.ipc$dispatch("166450", new Object[]{this, map});
            }
            // A null map is ignored; null values inside a map become "null" through
            // String.valueOf, and pairs are added in the map's own iteration order.
            if (map == null) {
                return this;
            }
            for (String key : map.keySet()) {
                queryParams.add(new Pair<>(key, String.valueOf(map.get(key))));
            }
            return this;
        }

        public Builder body(RequestBody2 body) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "166478")) {
                return (Builder) change.ipc$dispatch("166478", new Object[]{this, body});
            }
            this.body = body;
            return this;
        }

        public Builder callbackOnUi(boolean callbackOnUi) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "166498")) {
                return (Builder) change.ipc$dispatch("166498", new Object[]{this, callbackOnUi});
            }
            this.callbackOnUi = callbackOnUi;
            return this;
        }

        public Builder converter(Converter2<Response2, Object> converter) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "166546")) {
                return (Builder) change.ipc$dispatch("166546", new Object[]{this, converter});
            }
            this.converter = converter;
            return this;
        }

        public Builder api(String api) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "166455")) {
                return (Builder) change.ipc$dispatch("166455", new Object[]{this, api});
            }
            this.api = api;
            return this;
        }

        public Builder logEnabled(boolean logEnabled) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "166531")) {
                return (Builder) change.ipc$dispatch("166531", new Object[]{this, logEnabled});
            }
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder useWua(boolean useWua) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "166563")) {
                return (Builder) change.ipc$dispatch("166563", new Object[]{this, useWua});
            }
            this.useWua = useWua;
            return this;
        }

        public Builder enablePaganini(boolean enablePaganini) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "166516")) {
                return (Builder) change.ipc$dispatch("166516", new Object[]{this, enablePaganini});
            }
            this.enablePaganini = enablePaganini;
            return this;
        }

        public Request2 build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "166482")) {
                return (Request2) change.ipc$dispatch("166482", new Object[]{this});
            }
            // resolve overwrites the builder's path with the resolved form, so a second build on
            // the same builder would fill and append query parameters again on top of the already
            // resolved path.
            resolve();
            return new Request2(this);
        }

        // Fills the path placeholders, derives the api name from the raw path when none is set,
        // and appends the query parameters. A dummy base is prepended so the path can be built
        // as a Uri, then cut off again.
        protected void resolve() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "166484")) {
                change.ipc$dispatch("166484", new Object[]{this});
                return;
            }
            // Placeholders are filled before the api name is taken, but the api is derived from
            // the raw path, so for "/shops/{id}?x=1" api becomes "/shops/{id}" with the
            // placeholder still present.
            String filledPath = fillPathParams(path, pathParams);
            if (StringUtils2.isEmpty(api)) {
                // Any failure while reading path, such as a null path, is only logged and api
                // stays empty.
                try {
                    if (path.contains("?")) {
                        api = path.split("\\?")[0];
                    } else {
                        api = path;
                    }
                } catch (Throwable e) {
                    Logger2.d("API", e.toString());
                }
            }
            path = appendQueries("http://local.cn" + filledPath, queryParams);
            path = path.substring(15);
        }

        protected static String appendQueries(String url, List<Pair<String, String>> queries) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "166467")) {
                return (String) change.ipc$dispatch("166467", new Object[]{url, queries});
            }
            // With no queries the input is returned unchanged, so resolve's substring still
            // removes exactly the prefix it added.
            if (queries.isEmpty()) {
                return url;
            }
            // Uri.Builder encodes each key and value and appends to any query already in the path,
            // so "/a?x=1" plus ("y","2") yields "/a?x=1&y=2".
            Uri.Builder builder = Uri.parse(url).buildUpon();
            int size = queries.size();
            for (int i = 0; i < size; i++) {
                Pair<String, String> pair = queries.get(i);
                builder.appendQueryParameter(pair.first, pair.second);
            }
            return builder.toString();
        }

        protected static String fillPathParams(String path, Map<String, String> params) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "166460")) {
                return (String) change.ipc$dispatch("166460", new Object[]{path, params});
            }
            // With no path parameters the path is returned untouched, leaving any "{name}"
            // placeholders literally in place.
            if (params.isEmpty()) {
                return path;
            }
            for (String key : params.keySet()) {
                String value = params.get(key);
                // Null or empty values are skipped, so their "{key}" placeholder remains in the
                // path; for example "/shops/{id}" with id mapped to "12" becomes "/shops/12",
                // while an empty id leaves "/shops/{id}".
                if (value != null && value.length() > 0) {
                    // Every occurrence of the placeholder is replaced, and the value is passed
                    // through HttpUrl2.encode before insertion while the surrounding path is left
                    // as given.
                    path = path.replace("{" + key + "}", HttpUrl2.encode(value, false));
                }
            }
            return path;
        }
    }
}
