package com.alibaba.ariver.tools.core.jsapiintercept;

/**
 * What handled an intercepted API call; each is one bit, so the flags of several interceptors OR
 * into one int and each can be tested with AND.
 */
public enum InterceptFlag {
    NOTHING(0),
    HANDLE_BY_JS_ERROR(1),
    HANDLE_BY_INJECT_TEST(1 << 1),
    HANDLE_BY_JSAPI_DELAY(1 << 2),
    HANDLE_BY_JSAPI_MOCK(1 << 3),
    HANDLE_BY_USER_LOG(1 << 4);

    private final int flagInt;

    InterceptFlag(int flagInt) {
        this.flagInt = flagInt;
    }

    public int getFlagInt() {
        return flagInt;
    }
}
