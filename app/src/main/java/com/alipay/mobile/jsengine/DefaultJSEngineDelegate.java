/*
 * Feeds the JS engine's Delegate from Ariver: the application context and config values come from
 * RVProxy service lookups, the V8 library path from WindVane's WVCore, and cross-process locking
 * from ProcessLock. The library name is picked once, at construction, from the os.arch property.
 */
package com.alipay.mobile.jsengine;

import android.content.Context;
import android.taobao.windvane.extra.core.WVCore;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.io.ProcessLock;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class DefaultJSEngineDelegate extends Delegate {
    private static final String TAG = "AriverEngine:TriverJSEngineDelegate";
    private final String UNZIP_SO_NAME = "libwebviewuc.so";
    private final String SO_NAME;

    public DefaultJSEngineDelegate() {
        // Only "aarch64", compared case-insensitively, selects the 64-bit name; any other value,
        // including a null property, keeps libwebviewuc.so.
        if ("aarch64".equalsIgnoreCase(System.getProperty("os.arch"))) {
            SO_NAME = "libwebviewuc_64.so";
        } else {
            SO_NAME = UNZIP_SO_NAME;
        }
        RVLogger.d(TAG, "got soname: " + SO_NAME);
    }

    @Override
    public Context getContext() {
        return RVProxy.get(RVEnvironmentService.class).getApplicationContext();
    }

    @Override
    public String getConfig(String configName, String defaultValue) {
        return RVProxy.get(RVConfigService.class).getConfig(configName, defaultValue);
    }


    @Override
    public String getWebViewCoreSoPath() {
        return WVCore.getInstance().getV8SoPath();
    }


    @Override
    public void unzipWebViewCoreSo() {

    }

    @Override
    public void log(LogData logData) {

    }

    @Override
    public Object takeProcessLock(String tag) {
        // A new ProcessLock is built from the tag on every call, and whatever tryLock returns is
        // handed back as the opaque token for releaseProcessLock.
        ProcessLock lock = new ProcessLock(tag);
        return lock.tryLock();
    }

    @Override
    public void releaseProcessLock(Object lockResult) {
        // Tokens that are not ProcessLock instances, null included, are ignored.
        if (lockResult instanceof ProcessLock) {
            ((ProcessLock) lockResult).unlock();
        }
    }
}
