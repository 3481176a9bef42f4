/*
 * Sends place-order logs, toasts and error-dialog exposure tracking through shared static helpers.
 * logJson and logObject serialize their argument with fastjson and hand it to log, which writes at
 * INFO level under the "PlaceOrder" tag. toast skips empty text, and trackErrorDialog builds one
 * tracking record and fires it.
 */
package me.ele.echeckout.placeorder.biz.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.ultronage.utils.b.TrackInfo;
import me.ele.log.LogFacade;
import me.ele.naivetoast.NaiveToast;

/**
 * @desc 日志统一管理
 */
public class PlaceOrderLogUtils {

    public static void logJson(String msg, JSONObject object) {
        // A null object logs an empty payload rather than the text "null".
        log(msg, object != null ? JSON.toJSONString(object) : "");
    }

    /**
     * 统一输出日志
     */
    public static void log(String msg, String obj) {
        // Null message or payload becomes an empty string.
        LogFacade.log("PlaceOrder", msg == null ? "" : msg, Log.INFO, obj == null ? "" : obj);
    }

    public static void logObject(Object object) {
        // A null object writes no log at all, unlike logJson, which still logs the message.
        if (object != null) {
            log(object.getClass().getName(), JSON.toJSONString(object));
        }
    }

    /**
     * 统一吐丝
     */
    public static void toast(String msg) {
        if (StringUtils2.isNotEmpty(msg)) {
            NaiveToast.makeText(BaseApplication.get(), msg, 1500).enqueue();
        }
    }

    /**
     * 失败弹层的曝光埋点
     */
    public static void trackErrorDialog(String errorType) {
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setExposureName("Exposure-errordialog");
        trackInfo.setSpmc("errordialog");
        trackInfo.setSpmd("1");

        Map<String,String> params = new HashMap<>();
        // HashMap accepts a null errorType, so it is put as given.
        params.put("error_type",errorType);
        trackInfo.setBizParams(params);
        trackInfo.triggerTrack();
    }
}
