package com.alibaba.security.common.http.model;

/**
 * Stand-in for the reply model of the real-identity SDK's http layer
 * (com.alibaba.security.common.http.model.HttpResponse).
 */
public abstract class HttpResponse {

    public abstract boolean isSuccessful();
}
