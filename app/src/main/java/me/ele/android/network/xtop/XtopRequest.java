package me.ele.android.network.xtop;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.http.Request2;

/**
 * A request to an xtop api: its name, version, business parameters and metas, which XtopClient
 * sends as a JSON body to /xtop/{api}/{v} on the client's host or on customHost.
 */
public class XtopRequest extends Request2 {

    private String api;
    private String v;
    private String customHost;
    private String needLogin;
    private Map<String, String> params = new HashMap<>();
    private Map<String, String> metas;

    public String getApi() {
        return api;
    }

    public String getV() {
        return v;
    }

    public String getCustomHost() {
        return customHost;
    }

    public String getNeedLogin() {
        return needLogin;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getMetas() {
        return metas;
    }

    public static class Builder {
        private String api;
        private String v;
        private String customHost;
        private String needLogin;
        private Map<String, String> params;
        private Map<String, String> metas;
        private Map<String, String> headers;

        public Builder setApi(String api) {
            this.api = api;
            return this;
        }

        public Builder api(String api) {
            return setApi(api);
        }

        public Builder setV(String v) {
            this.v = v;
            return this;
        }

        public Builder version(String version) {
            return setV(version);
        }

        public Builder setCustomHost(String customHost) {
            this.customHost = customHost;
            return this;
        }

        public Builder needLogin(String needLogin) {
            this.needLogin = needLogin;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder params(Map<String, String> params) {
            return setParams(params);
        }

        public Builder setMetas(Map<String, String> metas) {
            this.metas = metas;
            return this;
        }

        public Builder extraParams(Map<String, String> extraParams) {
            return setMetas(extraParams);
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public XtopRequest build() {
            XtopRequest request = new XtopRequest();
            request.api = api;
            request.v = v;
            request.customHost = customHost;
            request.needLogin = needLogin;
            if (params != null) {
                request.params = params;
            }
            request.metas = metas;
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        request.setHeader(entry.getKey(), entry.getValue());
                    }
                }
            }
            request.setPath("/xtop/" + api + "/" + v);
            return request;
        }
    }
}
