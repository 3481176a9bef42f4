/*
 * Plain mutable holder for an error code, a message and an optional model-result JSON; every field
 * stays null until its setter is called.
 */
package com.taobao.android.behavir.solution;

import com.alibaba.fastjson.JSONObject;

public class Error {
    private String mCode;
    private String mMsg;
    private JSONObject mModelResult;

    public void setCode(final String code) {
        mCode = code;
    }

    public void setMsg(final String msg) {
        mMsg = msg;
    }

    public String getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setModelResult(final JSONObject modelResult) {
        mModelResult = modelResult;
    }

    public JSONObject getModelResult() {
        return mModelResult;
    }
}
