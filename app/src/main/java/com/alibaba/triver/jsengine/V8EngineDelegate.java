/*
 * Supplies the JS engine's Delegate with the Android context, the V8 library path reported by
 * WVCore, config lookups and inter-process locks. The constructor picks a 64-bit or 32-bit library
 * name and only logs it. A lock from takeProcessLock is expected back in releaseProcessLock.
 */
package com.alibaba.triver.jsengine;

import android.content.Context;
import android.taobao.windvane.extra.core.WVCore;

import com.alibaba.ariver.kernel.common.io.ProcessLock;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.jsengine.Delegate;
import com.alipay.mobile.jsengine.LogData;

public class V8EngineDelegate extends Delegate {

    private static final String TAG = "AriverEngine:V8EngineDelegate";

    private final String SO_NAME;

    private Context mContext;

    public V8EngineDelegate(Context context) {
        mContext = context;
        // An os.arch of "aarch64", in any case, means 64-bit ARM; every other value falls back to
        // the 32-bit name.
        if ("aarch64".equalsIgnoreCase(System.getProperty("os.arch"))) {
            SO_NAME = "libwebviewuc_64.so";
        } else {
            SO_NAME = "libwebviewuc.so";
        }
        RVLogger.d(TAG, "got soname: " + SO_NAME);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getWebViewCoreSoPath() {
        return WVCore.getInstance().getV8SoPath();
    }

    @Override
    public void log(LogData data) {
    }

    @Override
    public String getConfig(String s, String s1) {
        // The key is ignored and the second argument is returned as it came in.
        return s1;
    }

    @Override
    public void unzipWebViewCoreSo() {
    }

    @Override
    public Object takeProcessLock(String s) {
        return new ProcessLock(s).tryLock();
    }

    @Override
    public void releaseProcessLock(Object o) {
        // Only ProcessLock instances are unlocked; any other object, null included, is ignored.
        if (o instanceof ProcessLock) {
            ((ProcessLock) o).unlock();
        }
    }
}
