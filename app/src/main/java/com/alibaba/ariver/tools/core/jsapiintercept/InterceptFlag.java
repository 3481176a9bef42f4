package com.alibaba.ariver.tools.core.jsapiintercept;

public class InterceptFlag {

    public Object getFlagInt() { return null; }

    public static final InterceptFlag NOTHING = new InterceptFlag();

    public static final InterceptFlag HANDLE_BY_JS_ERROR = new InterceptFlag();

    public static final InterceptFlag HANDLE_BY_INJECT_TEST = new InterceptFlag();

    public static final InterceptFlag HANDLE_BY_JSAPI_DELAY = new InterceptFlag();

    public static final InterceptFlag HANDLE_BY_JSAPI_MOCK = new InterceptFlag();

    public static final InterceptFlag HANDLE_BY_USER_LOG = new InterceptFlag();
}
