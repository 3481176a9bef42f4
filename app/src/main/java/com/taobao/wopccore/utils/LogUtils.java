/*
 * Logs every message under the single tag "wopcsdk", with the caller's tag and a space put in
 * front of the text. For example, tag "A" and message "b" log "A b".
 */
package com.taobao.wopccore.utils;

import android.util.Log;

/**
 * 统一日志管理，统一使用 wopcsdk 作为 tag.
 */
public class LogUtils {
    public final static String WOPC_TAG = "wopcsdk";
    public static void e(String tag,String message,Throwable throwable){
        Log.e(WOPC_TAG,""+tag+" "+message,throwable);
    }
    public static void d(String tag,String message){
        Log.d(WOPC_TAG,""+tag+" "+message);
    }
}
