/*
 * Sends RVLogger output to TLog on a dedicated background thread and prefixes each tag with the
 * "Triver" module name. The constructor starts a HandlerThread and binds a Handler to its looper.
 * Every debug, warning and error call then posts a Runnable to that handler, so writes leave the
 * caller's thread and run in posting order. Error logs also go to logcat synchronously when a
 * switch, read once by reflection at class load, is on.
 */
package com.alibaba.triver.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.lang.reflect.Method;

public class TriverLogProxyImpl implements RVLogger.Proxy {

    public static final String TLOG_MODULE = "Triver";

    /***
     * 开关打开时，错误日志同时输出到logcat
     */
    private static final boolean FORCE_ENABLE_RELEASE_LOG;

    /**
     * Created per instance, so each TriverLogProxyImpl owns a separate logging thread.
     */
    private HandlerThread mLogHandlerThread;
    private Handler mLogHandler;

    static {
        FORCE_ENABLE_RELEASE_LOG = readForceEnableReleaseLogConfig();
    }

    /**
     * The thread must be started before getLooper is called, which is why start() comes before the
     * Handler is built.
     */
    public TriverLogProxyImpl() {
        if (mLogHandlerThread == null) {
            mLogHandlerThread = new HandlerThread("TriverLogHandlerThread-" + Process.myPid());
            mLogHandlerThread.start();
        }
        if (mLogHandler == null) {
            mLogHandler = new Handler(mLogHandlerThread.getLooper());
        }
    }

    /**
     * Same output as d: both write debug level through AdapterForTLog.logd.
     */
    @Override
    public void debug(final String tag, final String msg) {
        runOnLogThread(new Runnable() {
            @Override
            public void run() {
                AdapterForTLog.logd(TLOG_MODULE + "." + tag, msg);
            }
        });
    }

    @Override
    public void e(final String tag, final String msg, final Throwable throwable) {
        // 开关打开时，错误日志同步输出到logcat
        if (FORCE_ENABLE_RELEASE_LOG) {
            Log.e(tag, msg, throwable);
        }
        runOnLogThread(new Runnable() {
            @Override
            public void run() {
                AdapterForTLog.loge(TLOG_MODULE + "." + tag, msg, throwable);
            }
        });
    }

    @Override
    public void w(final String tag, final String msg, final Throwable throwable) {
        runOnLogThread(new Runnable() {
            @Override
            public void run() {
                AdapterForTLog.logw(TLOG_MODULE + "." + tag, msg, throwable);
            }
        });
    }

    @Override
    public void d(final String tag, final String msg) {
        runOnLogThread(new Runnable() {
            @Override
            public void run() {
                AdapterForTLog.logd(TLOG_MODULE + "." + tag, msg);
            }
        });
    }

    /***
     * 所有日志都投递到同一个日志线程中写入。
     */
    private void runOnLogThread(Runnable runnable) {
        // If the thread or handler is missing, a fixed error is written directly and the message
        // itself is dropped.
        if (mLogHandlerThread == null || mLogHandler == null) {
            AdapterForTLog.loge(TLOG_MODULE, "TLog线程未准备好");
            return;
        }
        // A single looper runs posted runnables one at a time in posting order, so log order
        // matches call order.
        mLogHandler.post(runnable);
    }

    /**
     * Any failure, such as a missing class or method or a call error, is caught and leaves the
     * switch off.
     */
    private static boolean readForceEnableReleaseLogConfig() {
        boolean ret = false;
        try{
            Class<?> nativeSwitchControllerClazz = Class.forName("com.alibaba.triver.kit.api.utils.NativeSwitchController");
            Method enableForceReleaseErrorLog = nativeSwitchControllerClazz.getMethod("enableForceReleaseErrorLog");
            // invoke(null) requires a static method; the boolean cast unboxes the result, and a
            // null result would throw inside the try and also give false.
            ret = (boolean) enableForceReleaseErrorLog.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
