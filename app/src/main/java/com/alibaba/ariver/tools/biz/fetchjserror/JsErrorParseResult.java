/*
 * Holds the outcome of parsing a JS error: whether error info was found and, if so, the info
 * itself.
 */
package com.alibaba.ariver.tools.biz.fetchjserror;

public class JsErrorParseResult<T> {
    public final boolean containsErrorInfo;
    public final T errorInfo;

    /**
     * Private, so instances come only from the two factories; errorInfo is null whenever
     * containsErrorInfo is false.
     */
    private JsErrorParseResult(boolean containsErrorInfo, T errorInfo) {
        this.containsErrorInfo = containsErrorInfo;
        this.errorInfo = errorInfo;
    }

    static JsErrorParseResult noErrorInfoFound() {
        return new JsErrorParseResult(false, null);
    }

    static <T> JsErrorParseResult<T> foundErrorInfo(T errorInfo) {
        return new JsErrorParseResult(true, errorInfo);
    }
}
