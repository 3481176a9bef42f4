package com.alibaba.triver.alibaba.api.network;

import java.lang.reflect.Type;

public class NetworkOptions {

    public static class Type {
    }

    public static class Builder {
    }

    public Type getType() { return null; }

    public CharSequence getBody() { return null; }

    public String getUrl() { return null; }

    public Object getHeaders() { return null; }

    public String getMethod() { return null; }

    public int getTimeout() { return 0; }
}
