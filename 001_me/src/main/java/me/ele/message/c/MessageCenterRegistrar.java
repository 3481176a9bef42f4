/*
 * Registers the message-center module class with the Weex engine under its module name, inside a
 * systrace section so the registration shows up in traces. It must run before any page calls
 * IMMsgCenter.
 */
package me.ele.message.c;

import android.annotation.SuppressLint;

import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.util.WeexTracing;

import me.ele.base.log.LogUtil2;

/**
 * 消息中心 Weex Extension Registrar
 */
public class MessageCenterRegistrar {

    private static final String TAG = "MessageCenterWeexER";

    /**
     * 注册 Weex Extension
     */
    @SuppressLint("RestrictedApi")
    public static void registerExtensions() {
        LogUtil2.verbose(TAG, "registWeexExt is called.");
        WeexTracing.sysTraceBegin("WeexPluginInit.initWeexFramework");
        MUSEngine.registerModule(MessageCenterModule.MODULE_NAME, MessageCenterModule.class);
        WeexTracing.sysTraceEnd();
    }
}
