/*
 * Turns the outcome of an HTTP download into calls on an MUSDKInstance. onHttpStart records the
 * start time; onHttpFinish either prepares and renders the downloaded data or reports a render
 * failure. Header and progress callbacks are ignored.
 */
package com.taobao.android.weex_framework;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.common.MUSResponse;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class MUSHttpListener implements IMUSHttpAdapter.HttpRequestListener {
    private MUSDKInstance instance;
    private JSONObject initData;
    private Map<String, Object> options;
    private long startTime;
    private long downloadTime;

    MUSHttpListener(MUSDKInstance instance, JSONObject initData, Map<String, Object> options) {
        this.instance = instance;
        this.initData = initData;
        this.options = options;
    }

    @Override
    public void onHttpStart() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onHttpFinish(MUSResponse response) {
        // A destroyed or invalid instance gets no prepare, render or failure call.
        if (instance.isDestroyed() || instance.isInvalid()){
            return;
        }
        // Status is compared as the string "200"; any other value, including null, takes the
        // failure branch.
        if(TextUtils.equals(response.statusCode,String.valueOf(HttpURLConnection.HTTP_OK))){
            instance.prepare(response.originalData, options);
            instance.render(initData, options);
            // The time is taken after prepare and render, so it includes them, and it assumes
            // onHttpStart ran first.
            downloadTime = System.currentTimeMillis() - startTime;
            instance.addPerformance(1, downloadTime);
        }else{
            // Integer.parseInt throws NumberFormatException if errorCode is null or not numeric.
            instance.renderFail(Integer.parseInt(response.errorCode), response.errorMsg);
        }
    }

    @Override
    public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

    }

    @Override
    public void onHttpResponseProgress(int loadedLength) {

    }

    @Override
    public void onHttpUploadProgress(int uploadProgress) {

    }
}
