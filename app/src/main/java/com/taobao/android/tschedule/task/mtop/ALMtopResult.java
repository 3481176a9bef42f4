/*
 * Collects the reply to one JS bridge call: a success flag, a keep-alive flag, the WindVane
 * callback context and the payload. The payload is a JSON object built through setData and
 * addData, unless a preformatted string is set, which then replaces the JSON entirely in toString.
 * endPerformanceData stamps the end time and copies the timing object into the JSON.
 * ALMtopWVPlugin.wvCallback reads both flags and toString to pick the reply channel.
 */
package com.taobao.android.tschedule.task.mtop;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 封装业务返回数据的对象
 */
public class ALMtopResult {
    private WVCallBackContext jsContext = null;
    private boolean success = false;
    private boolean keepAlive = false;
    /**
     * Starts as an empty object, so addData works and toString yields "{}" even when nothing was
     * added.
     */
    private JSONObject result = new JSONObject();
    private String dataString = null;

    private final ALPerformanceData performanceData;

    public ALMtopResult(WVCallBackContext jsContext, ALPerformanceData performanceData) {
        this.jsContext = jsContext;
        this.performanceData = performanceData;


    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    /**
     * A null argument is ignored, so result is never null and toString cannot fail on it.
     */
    public void setData(JSONObject result){
        if(result != null){
            this.result = result;
        }
    }

    /**
     * Silently skips the put when the key or the value is null, instead of storing a null entry.
     */
    public void addData(String key, String value) {

        if(key != null && value != null){
            try {
                result.put(key,value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void addData(String key, Number value) {

        if(key != null && value != null){
            try {
                result.put(key,value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void addData(String key, JSONArray value) {

        if(key != null && value != null){
            try {
                result.put(key,value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public WVCallBackContext getJsContext() {
        return jsContext;
    }

    public void setJsContext(WVCallBackContext jsContext) {
        this.jsContext = jsContext;
    }

    @Override
    public String toString(){
        // A non-null dataString wins outright: with dataString "abc" and a result holding a
        // success key, the reply is just "abc" and the JSON is dropped.
        if(dataString != null){
            return  dataString;
        } else {
            return result.toString();
        }
    }

    /**
     * Sets pluginEnd to the current time, then stores the whole timing object under
     * "performanceData". This only shows in the reply when dataString is null, and does nothing
     * when no timing object was passed in.
     */
    public void endPerformanceData(){
        if(performanceData != null) {
            performanceData.setPluginEnd(System.currentTimeMillis());
            try {
                result.put("performanceData",JSON.toJSON(performanceData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
