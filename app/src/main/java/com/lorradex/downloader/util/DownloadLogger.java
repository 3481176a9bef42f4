/*
 * Keeps one shared logger that prefixes error text with an "sdk:module.action:" tag and sends it
 * to AppLog under a fixed tag. Each public method first checks the static $ipChange hook, and when
 * it supports that method's key, the call and its arguments go to the hook instead of the body.
 */
package com.lorradex.downloader.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.handler.AppLog;

/**
 * 日志打印
 */
@com.lorradex.annotation.VersionInfo(value = {0, 1, 25, 29})
public class DownloadLogger {
    private static transient IpChange $ipChange;

    // The instance comes from the nested holder, so it is built on the first call rather than when
    // this class loads.
    public static DownloadLogger getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204725")) {
            return (DownloadLogger) change.ipc$dispatch("204725", new Object[0]);
        }
        return LoggerHolder.getInstance();
    }

    private DownloadLogger() {
    }

    /**
     * 格式化 tag
     *
     * @param module 模块名
     * @param action 动作名
     */
    public void formatTag(String module, String action, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204727")) {
            change.ipc$dispatch("204727", new Object[]{this, module, action, msg});
            return;
        }

        String tag;
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(action)) {
            tag = String.format("sdk:%s.%s:", module, action);
        }
    }

    /**
     * 错误日志
     *
     * @param module 模块名
     * @param action 动作名
     * @param msg    错误信息
     */
    public void log(String module, String action, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204715")) {
            change.ipc$dispatch("204715", new Object[]{this, module, action, msg});
            return;
        }

        // The prefix is added only when both module and action are non-empty: module "net", action
        // "get", msg "timeout" logs "sdk:net.get:timeout", while a null module logs just
        // "timeout".
        String tag = "";
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(action)) {
            tag = String.format("sdk:%s.%s:", module, action);
        }

        AppLog.logError("[TTDownloaderLogger]", tag + msg);
    }

    // The JVM initializes this holder class once, which keeps a single instance without any
    // locking.
    @com.lorradex.annotation.VersionInfo(value = {0, 1, 25, 960})
    private static class LoggerHolder {
        public static DownloadLogger INSTANCE = new DownloadLogger();

        public static DownloadLogger getInstance() {
            return INSTANCE;
        }
    }
}
