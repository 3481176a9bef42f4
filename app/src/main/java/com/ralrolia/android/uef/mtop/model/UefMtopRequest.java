/*
 * Mutable holder for an outgoing request: api, v, method, url, data parameters, headers and a
 * request-parameter string. Its accessors do no validation; setters store the given map references
 * directly, so later changes by the caller show through the getters.
 */
package com.ralrolia.android.uef.mtop.model;

import java.util.Map;

public class UefMtopRequest {

    /**
     * api, v and headers are protected, so subclasses can assign them directly, while the other
     * fields are reachable only through the setters.
     */
    protected String api;
    protected String v;
    private String method;
    private String url;
    private Map<String, String> dataParams;
    protected Map<String, String> headers;
    /**
     * Kept as a separate string next to dataParams; nothing here keeps the two in step.
     */
    private String requestParams;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getDataParams() {
        return dataParams;
    }

    public void setDataParams(Map<String, String> dataParams) {
        this.dataParams = dataParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(String requestParams) {
        this.requestParams = requestParams;
    }
}
