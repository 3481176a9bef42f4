/*
 * Carries a load failure with a response code and string code fixed at construction, plus JSON
 * data and response headers set afterwards; ErrorConsumer copies the code, response code and
 * headers into a RepositoryResult.
 */
package me.ele.component.magex.container.repository;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public class MagexException extends Exception {
    private final int mResponseCode;
    private final String mCode;
    private JSONObject mData;
    private Map<String, List<String>> mResponseHeaders;

    public MagexException(int responseCode, String code, String msg) {
        super(msg);
        mResponseCode = responseCode;
        mCode = code;
    }

    /**
     * Returns this so the data can be chained onto construction before throwing.
     */
    public MagexException setData(JSONObject data) {
        mData = data;
        return this;
    }

    public JSONObject getData() {
        return mData;
    }

    public String getCode() {
        return mCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return mResponseHeaders;
    }

    public void setResponseHeaders(Map<String, List<String>> responseHeaders) {
        mResponseHeaders = responseHeaders;
    }
}
