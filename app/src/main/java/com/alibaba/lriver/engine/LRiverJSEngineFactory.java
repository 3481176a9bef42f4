/*
 * Picks the JavaScript engine for a mini app as a pair of engine type and native library path. It
 * returns V8 with a null path when no QJSUsableProxy is registered or remote JSI is forced.
 * Otherwise the proxy's per-app check chooses QJS or V8, and both results carry the proxy's
 * library path.
 */
package com.alibaba.lriver.engine;

import android.app.Application;
import android.util.Pair;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.qjs.JSEngineType;
import com.alibaba.ariver.qjs.MultiEngineFactoryProxy;
import com.alibaba.ariver.qjs.QJSUsableProxy;

public class LRiverJSEngineFactory implements MultiEngineFactoryProxy {
    @Override
    public Pair<JSEngineType, String> getJSEngine(App app) {
        String appId = app == null ? "" : app.getAppId();
        Application context = RVProxy.get(RVEnvironmentService.class) == null ?
                null : RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        QJSUsableProxy qjsUsableProxy = RVProxy.get(QJSUsableProxy.class);
        // This runs before qjsUsable, so a forced use_remote_jsi config overrides any per-app
        // choice.
        if (qjsUsableProxy == null || QJSEngineProxy.useRemoteJSIFile()) {
            return new Pair<>(JSEngineType.V8, null);
        }
        Pair<JSEngineType, String> pair;
        if (qjsUsableProxy.qjsUsable(appId)) {
            pair = new Pair<>(JSEngineType.QJS, qjsUsableProxy.qjsLibPath(context));
        } else {
            pair = new Pair<>(JSEngineType.V8, qjsUsableProxy.qjsLibPath(context));
        }
        // Only a QJS choice asks for a toast, and showDebugInfo stays silent outside debug modes.
        if (pair.first != JSEngineType.V8) {
            QJSEngineProxy.showDebugInfo(context, "javascript engine is:" + pair.first);
        }
        return pair;
    }
}
