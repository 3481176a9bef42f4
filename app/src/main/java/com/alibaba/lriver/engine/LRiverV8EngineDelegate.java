/*
 * V8 counterpart of LRiverJSIEngineDelegate. log forwards each entry to UCV8SOProvider after the
 * parent handles it. getWebViewCoreSoPath prefers the located libwebviewuc.so over the parent's
 * path.
 */
package com.alibaba.lriver.engine;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.jsengine.V8EngineDelegate;
import com.alipay.mobile.jsengine.LogData;

public class LRiverV8EngineDelegate extends V8EngineDelegate {
    @Override
    public void log(LogData log) {
        super.log(log);
        UCV8SOProvider.log(log);
    }
    
    public LRiverV8EngineDelegate(Context context) {
        super(context);
        UCV8SOProvider.init();
    }
    
    @Override
    public String getWebViewCoreSoPath() {
        String path = UCV8SOProvider.getUcSoPath();
        // This is null when enable_replace_v8_so is off or no library directory is known. It is
        // empty when the search finds no file.
        if (TextUtils.isEmpty(path)) {
            return super.getWebViewCoreSoPath();
        } else {
            RVLogger.d("getWebViewCoreSoPath", "v8 getWebViewCoreSoPath from uc:" + path);
            return path;
        }
    }
}
