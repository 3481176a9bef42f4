/*
 * Immutable record of one HTTP inject-test case: the case number, the injected URL and the error
 * JSON to return in place of the real result.
 */
package com.alibaba.ariver.tools.biz.injecttest;

import com.alibaba.fastjson.JSONObject;

public class HttpInjectTestResult {

    /**
     * 当前 id
     */
    private final int currentExecuteCaseNumber;

    /**
     * 当前注入URL
     */
    private final String url;

    /**
     * 注入错误结果 <br/>
     */
    private final JSONObject injectResult;

    /**
     * Argument order is url, case number, result, which differs from the field order above.
     */
    public HttpInjectTestResult(String url, int currentExecuteCaseNumber, JSONObject injectResult) {
        this.url = url;
        this.currentExecuteCaseNumber = currentExecuteCaseNumber;
        this.injectResult = injectResult;
    }

    public int getCurrentExecuteCaseNumber() {
        return currentExecuteCaseNumber;
    }

    /**
     * Returns the held JSON instance itself, so every caller shares one object.
     */
    public JSONObject getInjectResult() {
        return injectResult;
    }

    public String getUrl() {
        return url;
    }
}
