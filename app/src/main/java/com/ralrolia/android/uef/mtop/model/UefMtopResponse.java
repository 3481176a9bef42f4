/*
 * Response holder built on BaseOutDo. getData is overridden to return this class's own JSON data
 * field, next to a response code, a return code and message, and headers with several values per
 * name. Fields stay null or zero until the setters fill them.
 */
package com.ralrolia.android.uef.mtop.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public class UefMtopResponse extends BaseOutDo {

    protected JSONObject data;
    /**
     * A primitive int, so a code that was never set reads as 0 rather than null.
     */
    protected int responseCode;
    protected String retCode;
    protected String retMsg;
    protected Map<String, List<String>> headers;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }
}
