/*
 * Thin logging, toast and tracking helpers for the place-order module. Every text log goes through
 * log, which writes at INFO level under MODULE_NAME. The JSON and object variants first serialize
 * with fastjson, and null inputs are turned into empty text or skipped.
 */
package me.ele.echeckout.placeorder.biz.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.ultronage.dialog.TrackModel;
import me.ele.log.LogFacade;
import me.ele.naivetoast.NaiveToast;

public class PlaceOrderLog {

    public static void logJson(String tag, JSONObject jsonObject) {
        // A null object is logged as empty text rather than skipped.
        log(tag, jsonObject != null ? JSON.toJSONString(jsonObject) : "");
    }

    public static void log(String tag, String msg) {
        // Null tag or message is replaced so the log call always gets non-null strings.
        LogFacade.logText(PlaceOrderConstants.MODULE_NAME, tag == null ? "" : tag, Log.INFO, msg == null ? "" : msg);
    }

    public static void logObject(Object o) {
        if (o != null) {
            // The tag is the object's runtime class name, so subclasses log under their own names.
            log(o.getClass().getName(), JSON.toJSONString(o));
        }
    }

    public static void showToast(String message) {
        // Empty or null messages show no toast.
        if (StringUtils2.isNotEmpty(message)) {
            NaiveToast
                    .makeText(BaseApplication.get(), message, 1500)
                    .show();
        }
    }


    /**
     * 埋点-错误弹窗
     */
    public static void trackErrorDialog(String error_type){
        // Each call builds and fires a new exposure event with fixed spm c and d values; only
        // error_type varies.
        TrackModel trackModel = new TrackModel();
        trackModel.setExposureName("Exposure-errordialog");
        trackModel.setSpmc("errordialog");
        trackModel.setSpmd("1");
        Map<String,String> bizParams = new HashMap<>();
        bizParams.put("error_type",error_type);
        trackModel.setBizParams(bizParams);
        trackModel.triggerTrack();
    }
}
