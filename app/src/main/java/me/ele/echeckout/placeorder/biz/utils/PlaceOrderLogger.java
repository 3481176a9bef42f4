/*
 * Static helpers for the order page: logging text, JSON objects or any object through LogUtil2
 * under Constants.MODULE_NAME at INFO level, handing short text to NaiveToast, and sending an
 * exposure track for an error dialog. logJson and logObject serialise with fastjson and then go
 * through log, so log's null handling covers all three. Each method forwards to $ipChange instead
 * when that method's key is supported there.
 */
package me.ele.echeckout.placeorder.biz.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.ultronage.utils.dialog.TrackInfo;
import me.ele.log.LogUtil2;
import me.ele.naivetoast.NaiveToast;

/**
 * Log的封装
 */
@SuppressWarnings("WeakerAccess")
public class PlaceOrderLogger {

    private static transient IpChange $ipChange;

    public static void logJson(String tag, JSONObject json) {
        if(AndroidInstantRuntime.support($ipChange, "42431")){
            $ipChange.ipc$dispatch("42431", new Object[] { tag, json });
            return;
        }
        // A null object becomes an empty string, which log then writes as an empty entry rather
        // than skipping.
        String content = json != null ? JSON.toJSONString(json) : "";
        log(tag, content);
    }

    public static void log(String tag, String content) {

        if(AndroidInstantRuntime.support($ipChange, "42438")){
            $ipChange.ipc$dispatch("42438", new Object[] { tag, content });
            return;
        }

        // Together with the content check below, this keeps LogUtil2 from receiving a null tag or
        // null content.
        if (tag == null) {
            tag = "";
        }

        if (content == null) {
            content = "";
        }

        LogUtil2.logContent(Constants.MODULE_NAME, tag, Log.INFO, content);
    }

    public static void logObject(Object data) {
        if(AndroidInstantRuntime.support($ipChange, "42448")){
            $ipChange.ipc$dispatch("42448", new Object[] { data });
            return;
        }
        // Null data writes nothing at all, unlike logJson, which still logs an empty entry.
        if (data != null) {
            String content = JSON.toJSONString(data);
            // The runtime class name is the tag; for example, passing a JSONObject is tagged
            // "com.alibaba.fastjson.JSONObject".
            PlaceOrderLogger.log(data.getClass().getName(), content);
        }
    }

    public static void showToast(String text) {
        if(AndroidInstantRuntime.support($ipChange, "42457")){
            $ipChange.ipc$dispatch("42457", new Object[] { text });
            return;
        }
        // Null or empty text does nothing.
        if (StringUtils2.isNotEmpty(text)) {
            NaiveToast.makeText(BaseApplication.get(), text, 1500).cancel();
        }
    }

    public static void trackErrorDialog (String errorType) {
        if(AndroidInstantRuntime.support($ipChange, "42467")){
            $ipChange.ipc$dispatch("42467", new Object[] { errorType });
            return;
        }
        // setSpmc and setSpmd fix the values errordialog and 1 for every error type; only
        // error_type varies, and a null errorType is stored as is in the HashMap.
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setExposureName("Exposure-errordialog");
        trackInfo.setSpmc("errordialog");
        trackInfo.setSpmd("1");
        Map<String, String> bizParams = new HashMap<>();
        bizParams.put("error_type", errorType);
        trackInfo.setBizParams(bizParams);
        trackInfo.triggerTrack();
    }
}
