package com.alibaba.security.common.http.model;

/**
 * Stand-in for the request model of the real-identity SDK's http layer
 * (com.alibaba.security.common.http.model.HttpRequest): names the api, its version, the session
 * and the reply type.
 */
public abstract class HttpRequest {
    public String apiVersion;
    public String sessionId;

    public HttpRequest(String apiVersion, String sessionId) {
        this.apiVersion = apiVersion;
        this.sessionId = sessionId;
    }

    /** The class that the reply is read into. */
    public abstract Class classType();

    public abstract String apiName();
}
