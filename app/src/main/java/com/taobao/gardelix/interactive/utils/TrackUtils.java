/*
 * Holds the monitor point names and argument keys used for tracking, and builds the argument
 * string sent with a monitor point. The string always carries the current biz code and adds a
 * message id only when one is given.
 */
package com.taobao.gardelix.interactive.utils;

import android.text.TextUtils;

import com.taobao.alilive.interactive.TBDWInteractiveCenter;

/**
 * 埋点工具类
 */

public class TrackUtils {

    public static final String MODULE_TAOLIVE = "taolive";

    /**
     * 监控点名定义
     */
    public static final String MONITOR_ENVIRONMENT_INIT_SUCCESS = "environment_init_success";
    public static final String MONITOR_ENVIRONMENT_INIT_FAIL = "environment_init_fail";
    public static final String MONITOR_POINT_H5_LOAD = "h5_load";  //h5开始加载
    public static final String MONITOR_POINT_WEEX_LOAD = "weex_load";  //weex开始加载
    public static final String MONITOR_POINT_H5_READY = "h5_ready";  //h5准备就绪，jsbridge正常
    public static final String MONITOR_POINT_WEEX_READY = "weex_ready";  //weex准备就绪，jsbridge正常
    public static final String MONITOR_POINT_H5_ADDWEBVIEW = "h5_addwebview";  //h5webview添加到view树
    public static final String MONITOR_POINT_WEEX_ADDVIEW = "weex_addview";  //weex view添加到view树
    public static final String MONITOR_POINT_INTERACTIVE_PARSE = "interactive_parse";  //消息解析
    public static final String MONITOR_POINT_INTERACTIVE_MSG = "interactive_msg";  //jsbridge接收消息
    public static final String MONITOR_POINT_H5_RENDER = "h5_render";  //h5渲染
    public static final String MONITOR_POINT_WEEX_RENDER = "weex_render";  //weex渲染
    public static final String MONITOR_POINT_WEEX_EXECUTE = "weex_execute";  //weex执行
    /**
     * Each argument key already ends with "=", so appending a value directly forms a key=value
     * pair.
     */
    public static final String MONITOR_POINT_ARG_BIZCODE = "bizCode=";
    public static final String MONITOR_POINT_ARG_ERRMSG = "errMsg=";
    public static final String MONITOR_POINT_ARG_MSGID = "msgId=";

    /**
     * For a biz code "x" and msgId "42" this returns "bizCode=x,msgId=42". A null or empty msgId
     * returns just "bizCode=x".
     */
    public static String buildArgs(String msgId) {
        // The biz code is read on every call, so the string reflects its value at call time. If it
        // is null, string concatenation writes "null".
        StringBuilder builder = new StringBuilder(MONITOR_POINT_ARG_BIZCODE + TBDWInteractiveCenter.getBizCode());
        if (!TextUtils.isEmpty(msgId)) {
            builder.append("," + MONITOR_POINT_ARG_MSGID + msgId);
        }
        return builder.toString();
    }


}
