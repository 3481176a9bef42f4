/*
 * Adapts the jsengine Delegate hooks to Ariver services: context and config come from RVProxy
 * lookups, the V8 library path from WVCore, and cross-process locking from ProcessLock, while
 * logging and unzipping do nothing.
 */
package com.alibaba.triver.triver_worker.v8worker.jsi;

import android.content.Context;
import android.taobao.windvane.extra.core.WVCore;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.io.ProcessLock;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.jsengine.Delegate;
import com.alipay.mobile.jsengine.LogData;

public class AriverJSEngineDelegate extends Delegate {

    private static final String TAG = "AriverEngine:AriverJSEngineDelegate";
    private final String LIB_WEBVIEW_UC_SO_SRC;
    private final String LIB_JSI_SO_SRC;
    private static final String LIB_WEBVIEW_UC_SO = "libwebviewuc.so";
    private static final String LIB_JSI_SO = "libjsi.so";

    public AriverJSEngineDelegate() {

        // Picks the 64-bit library names only when os.arch is aarch64, ignoring case; any other
        // architecture, or a null property, keeps the plain names.
        if ("aarch64".equalsIgnoreCase(System.getProperty("os.arch"))) {
            LIB_WEBVIEW_UC_SO_SRC = "libwebviewuc_64.so";
            LIB_JSI_SO_SRC = "libjsi_64.so";
        } else {
            LIB_WEBVIEW_UC_SO_SRC = LIB_WEBVIEW_UC_SO;
            LIB_JSI_SO_SRC = LIB_JSI_SO;
        }
        RVLogger.d(TAG, "got webview name: " + LIB_WEBVIEW_UC_SO_SRC + " jsi name: " + LIB_JSI_SO_SRC);
    }

    @Override
    public void log(LogData logData) {
    }

    @Override
    public Context getContext() {
        // Looked up through RVProxy on every call rather than cached.
        return RVProxy.get(RVEnvironmentService.class).getApplicationContext();
    }

    @Override
    public String getConfig(String ruleName, String defaultValue) {
        // Both arguments pass unchanged to the config service, looked up on each call.
        return RVProxy.get(RVConfigService.class).getConfig(ruleName, defaultValue);
    }

    @Override
    public String getWebViewCoreSoPath() {
        return WVCore.getInstance().getV8SoPath();
    }

    @Override
    public void unzipWebViewCoreSo() {
    }

    @Override
    public Object takeProcessLock(String lockName) {
        ProcessLock processLock = new ProcessLock(lockName);
        // Builds a new ProcessLock for each call and returns the tryLock result as the opaque lock
        // object.
        return processLock.tryLock();
    }

    @Override
    public void releaseProcessLock(Object lock) {
        // Objects that are not ProcessLock instances, including null, are ignored.
        if (lock instanceof ProcessLock) {
            ((ProcessLock) lock).unlock();
        }
    }
}
