package com.alibaba.triver.alibaba.api.network;

public class NetworkOptions {

    public static class Type {
    }

    public static class Builder {
    }

    public Object getType() { return null; }

    public Object getBody() { return null; }

    public Object getUrl() { return null; }

    public Object getHeaders() { return null; }

    public Object getMethod() { return null; }

    public Object getTimeout() { return null; }
}
